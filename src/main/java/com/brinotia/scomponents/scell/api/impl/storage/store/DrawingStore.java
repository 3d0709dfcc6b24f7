/*
 * Streams the whole sheet's cell storage and keeps cells that are non-null and report themselves
 * as images. Each kept cell becomes an API entry of its A1 range address and an image source
 * wrapping the placed image. The cast to PlacedImage relies on every cell whose isImage is true
 * being a PlacedImage, and the stream is lazy, so the sheet is read as the caller consumes it.
 */
package com.brinotia.scomponents.scell.api.impl.storage.store;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.api.model.image.ImageSourceImpl;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.impl.data.EntryImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IImageSource;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PlacedImage;

import java.util.stream.Stream;

/**
 * The images placed in the cells of a sheet.
 */
public class DrawingStore {

    private final Sheet3 sheet;

    public DrawingStore(final Sheet3 sheet) {
        this.sheet = sheet;
    }

    public Stream<IEntry<IRangeAddress, IImageSource>> allEntries() {
        return sheet.getStorages().getCellStorage().streamRange(Address.all())
                .filter(e -> e.getValue() != null && e.getValue().isImage())
                .map(e -> new EntryImpl<>(A1NotationConverter.toRangeAddress(e.getKey()),
                        (IImageSource) new ImageSourceImpl(((PlacedImage) e.getValue()).getImage())));
    }
}
