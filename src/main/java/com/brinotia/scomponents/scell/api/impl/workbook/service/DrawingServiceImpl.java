/*
 * Places an image on the sheet at a cell and lists the sheet's drawings as API objects. add turns
 * the input's data into ImageData, commits the pending edit and begins a change. It then inserts
 * the image at the input's from cell through DrawingPlacer, builds the API drawing over the same
 * image data, caches it and refreshes the view. all builds a new DrawingMapStorage on every call
 * and streams its values.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.service;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.borders.DrawingPlacer;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.model.image.ImageSourceImpl;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.drawing.DrawingBuilderImpl;
import com.brinotia.scomponents.scell.api.impl.storage.DrawingMapStorage;
import com.brinotia.scomponents.scell.api.impl.storage.store.DrawingCache;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IDrawingService;
import com.brinotia.scomponents.services.model.drawing.ImageData;

import java.util.stream.Stream;

/**
 * Implementation of the IDrawingService interface: places images on a worksheet.
 */
public class DrawingServiceImpl implements IDrawingService {

    private final BookMediator bookMediator;
    private final Sheet3 sheet;
    private final IScellApiResolver resolver;
    private final DrawingCache cache;
    private final ViewRefresher updater;

    public DrawingServiceImpl(final BookMediator bookMediator, final Sheet3 sheet, final IScellApiResolver resolver) {
        this.bookMediator = bookMediator;
        this.sheet = sheet;
        this.resolver = resolver;
        // The cache belongs to this service instance and receives the drawing of every add.
        this.cache = new DrawingCache(sheet, resolver);
        this.updater = new ViewRefresher(bookMediator.getEventManager());
    }

    @Override
    public IDrawing add(final IDrawingInput input) {
        final ImageData imageData = ImageData.of(input.getData());
        bookMediator.commitEditing();
        bookMediator.beginChange();
        // Only the from cell's row and column place the image in the sheet; the rest of the input
        // goes to the builder below.
        new DrawingPlacer(sheet).insertDrawing(
                A1NotationConverter.toPointAddress(input.getFrom().getRowNumber(), input.getFrom().getColumnNumber()),
                imageData);
        final IDrawing drawing = new DrawingBuilderImpl(resolver)
                .setDrawingInput(input)
                .setImageSource(new ImageSourceImpl(imageData))
                .build();
        // The cached drawing is the same object that add returns.
        cache.put(drawing);
        updater.refresh();
        return drawing;
    }

    @Override
    public Stream<IDrawing> all() {
        // A new storage is read on each call rather than the cache that add fills.
        return new DrawingMapStorage(sheet, resolver).asMap().values().stream();
    }
}
