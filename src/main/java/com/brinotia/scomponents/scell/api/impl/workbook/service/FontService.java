/*
 * Applies a font to every cell of a range in the workbook. The caller fills a builder that comes
 * from the resolver, and the built font is passed to applyFont. applyFont turns the range into an
 * Address and commits any pending cell edit. A RangeFormatter then merges the font into each
 * cell's current font, and the view is redrawn once. The BookMediator and Sheet3 passed to the
 * constructor are shared with the other workbook services built on them.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.service;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.borders.RangeFormatter;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.internal.history.OperationsHistory;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IFontService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IStyleService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.model.Address;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;

/**
 * Implementation of the IFontService interface.
 */
public class FontService implements IFontService {

    /**
     * Supplies the logger factory in the constructor and a font builder on each updateCommon call
     * that takes a consumer.
     */
    private final IScellApiResolver resolver;

    private final BookMediator bookMediator;
    private final Sheet3 workbook;
    private final Logger logger;

    private final OperationsHistory history;
    private final ViewRefresher viewRefresher;

    /**
     * Constructs a new FontService.
     *
     * @param bookMediator The BookMediator used for data operations.
     * @param workbook  The spreadsheet document to operate on.
     * @param resolver      The resolver.
     */
    public FontService(BookMediator bookMediator,
                       Sheet3 workbook,
                       IScellApiResolver resolver) {
        this.resolver = resolver;

        this.bookMediator = bookMediator;
        this.workbook = workbook;
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IStyleService.class);
        // Both helpers wrap managers owned by the BookMediator, so history steps and refresh
        // events go to the same managers the rest of the book uses.
        this.history = new OperationsHistory(bookMediator.getHistoryManager());
        this.viewRefresher = new ViewRefresher(bookMediator.getEventManager());
    }


    @Override
    public void updateCommon(IRangeAddress rangeAddress, UnaryOperator<IFont> updateFunction) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void updateCommon(IRangeAddress rangeAddress, Consumer<IFontBuilder> updator) {
        // The consumer fills the builder before build is called, so the font that is applied
        // carries every setting the caller made.
        IFontBuilder builder = resolver.resolve(IFontBuilder.class);
        updator.accept(builder);
        // beginChange runs before applyFont, and applyFont then commits the pending edit because
        // refresh is passed as true.
        bookMediator.beginChange();
        // The identity function passes the built font through unchanged, so each cell receives
        // that font merged over its own.
        applyFont(rangeAddress, font -> font, builder.build(), true);
    }

    @Override
    public void set(IRangeAddress rangeAddress, IFont style) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void set(IRangeAddress rangeAddress, Consumer<IFontBuilder> editor) {
        SupportUtils.logNotImplemented(logger);
    }

    /**
     * updateFunction is given the supplied style, not the cell's current font, so it gives the
     * same result for every cell; only the merge with each cell's font differs.
     */
    private void applyFont(IRangeAddress rangeAddress, UnaryOperator<IFont> updateFunction, IFont style, boolean refresh) {
        Address pointAddress = A1NotationConverter.toAddress(rangeAddress);
        if (refresh) {
            // With refresh false the pending edit is left as it is and the range is formatted
            // without committing it first.
            bookMediator.commitEditing();
        }

        RangeFormatter borders = new RangeFormatter(workbook);


        // For each cell, CommentConverter.merge combines that cell's current font with the font
        // from updateFunction, and the result replaces the cell's font.
        borders.updateFonts(pointAddress , currentStyle -> {
            return CommentConverter.merge(currentStyle, updateFunction.apply(style));
        });
        // A single refresh runs after the whole range has been updated, not one per cell.
        viewRefresher.refresh();
    }


}
