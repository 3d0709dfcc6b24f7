/*
 * Manages the hyperlinks of one sheet, kept in the sheet's hyperlink map as a HyperlinkProvider
 * per cell point, together with the link style (single underline, navy font) on those cells. set
 * builds one provider, puts it on every cell of the range through write, and fills an empty
 * top-left cell with the link's display text. updateExisting rewrites or removes the linked cells
 * of a range one by one. clearRange resets the style and removes the links over the whole range,
 * recording history when asked, and get turns the provider found at an address back into an API
 * hyperlink.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.service;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.HyperlinkActionHandler;
import com.brinotia.scell.service.handlers.HyperlinkFactory;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.data.HyperlinkImpl;
import com.brinotia.scomponents.scell.api.impl.internal.history.OperationsHistory;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IHyperlink;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IHyperlinkService;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.StringValue;

import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Implementation of the IHyperlinkService interface.
 */
public class HyperlinkServiceImpl implements IHyperlinkService {

    private final BookMediator bookMediator;
    private final IScellApiResolver resolver;
    private final Sheet3 sheet;
    private final OperationsHistory history;
    private final ViewRefresher updater;

    public HyperlinkServiceImpl(final BookMediator bookMediator, final IScellApiResolver resolver, final Sheet3 sheet) {
        this.bookMediator = bookMediator;
        this.resolver = resolver;
        this.sheet = sheet;
        this.history = new OperationsHistory(bookMediator.getHistoryManager());
        this.updater = new ViewRefresher(bookMediator.getEventManager());
    }

    @Override
    public IHyperlink get(final IRangeAddress cellAddress) {
        final HyperlinkProvider provider = sheet.getHyperlinks()
                .find(A1NotationConverter.toAddress(cellAddress));
        // Returns null when no provider is found at the address.
        return provider == null ? null : new HyperlinkImpl(provider.getAddress(), provider.getType());
    }

    @Override
    public void set(final IRangeAddress rangeAddress, final String target, final HyperlinkType type) {
        // The provider is created before the pending edit is committed, and the same instance is
        // shared by every cell of the range.
        final HyperlinkProvider provider = HyperlinkFactory.createHyperlink(sheet.getWorkbook().getContext(), target, type);
        bookMediator.commitEditing();
        bookMediator.beginChange();
        final Address address = A1NotationConverter.toAddress(rangeAddress);
        write(address, provider);
        // an empty cell shows the link's text, as HyperlinkActionHandler.createHyperlink writes it
        if (sheet.getCellValue(address.getTopLeft()).filter(cell -> !cell.isBlank()).isEmpty()) {
            sheet.setCellValue(address.getTopLeft(), new CellContent(StringValue.createInstance(provider.getDisplayText())));
            sheet.commit();
        }
        updater.refresh();
    }

    @Override
    public void updateExisting(final IRangeAddress rangeAddress, final UnaryOperator<IHyperlink> updater) {
        final Address range = A1NotationConverter.toAddress(rangeAddress);
        // The commit and beginChange run lazily, once, at the first linked cell, after that cell's
        // callback has already run. A range without links commits nothing and skips the refresh.
        boolean changed = false;
        for (PointAddress point : cellsIn(range)) {
            // Each cell is looked up on its own, and cells with no provider are skipped.
            final IHyperlink current = get(A1NotationConverter.toRangeAddress(point));
            if (current == null) {
                continue;
            }
            final IHyperlink updated = updater.apply(current);
            if (!changed) {
                bookMediator.commitEditing();
                bookMediator.beginChange();
                changed = true;
            }
            if (updated == null) {
                // A null result takes the link style off the cell and stores null for it in the
                // hyperlink map.
                HyperlinkActionHandler.resetLinkStyle(sheet, point);
                sheet.getHyperlinks().put(point, null);
            } else {
                // Unlike set, each updated cell gets its own provider, built from the returned
                // target and type.
                write(point, HyperlinkFactory.createHyperlink(sheet.getWorkbook().getContext(),
                        updated.getTarget(), updated.getType()));
            }
        }
        if (changed) {
            // The field is reached through this because the callback parameter shadows it.
            this.updater.refresh();
        }
    }

    @Override
    public void remove(final IRangeAddress rangeAddress) {
        clearRange(rangeAddress, true, true);
    }

    /**
     * Removes the hyperlinks of a range.
     *
     * @param refresh whether to commit the pending edit first and redraw after
     * @param record  whether to record the operation in history
     */
    public void clearRange(final IRangeAddress rangeAddress, final boolean refresh, final boolean record) {
        if (refresh) {
            bookMediator.commitEditing();
        }
        if (record) {
            history.record();
        }
        final Address range = A1NotationConverter.toAddress(rangeAddress);
        // The style is reset over the same range before the links are removed.
        HyperlinkActionHandler.resetLinkStyle(sheet, range);
        sheet.getHyperlinks().remove(range);
        if (refresh) {
            updater.refresh();
        }
    }

    // the cells of the range that the hyperlinks stand on, empty ones too
    private List<PointAddress> cellsIn(final Address range) {
        // Each link area that the range touches is cut down to its cells inside the range, and
        // those points are flattened into one list.
        return sheet.getHyperlinks().areasIn(range)
                .flatMap(area -> StreamSupport.stream(area.intersectsIn(range).spliterator(), false))
                .collect(Collectors.toList());
    }

    private void write(final Address address, final HyperlinkProvider provider) {
        // Address iterates over its points, so every cell of the range gets the entry.
        for (PointAddress point : address) {
            sheet.getHyperlinks().put(point, provider);
        }
        // the link style that HyperlinkActionHandler.resetLinkStyle takes off again
        sheet.getStorages().getStyles().updateStyles(address,
                style -> style.withFontUnderline(Underline.SINGLE).withFontColor(ARGB.NAVY_BLUE));
    }
}
