/*
 * Sets, reads and rewrites cell borders on one sheet, converting between API and model border
 * types with StyleMapper and applying them with RangeBorderApplier. Writes first commit any edit
 * in progress and begin a change on the book mediator, then ask the views to redraw. set always
 * does this. updateExisting begins a change only when the first cell really changes, and redraws
 * only if one did. Reads use the style of the top-left cell of the given address.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.service;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.borders.RangeBorderApplier;
import com.brinotia.scell.model.styleconv.StyleMapper;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IBorderService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.BordersSides;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.render.BorderSide;

import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;

/**
 * Implementation of the IBorderService interface.
 */
public class BorderServiceImpl implements IBorderService {

    private final BookMediator bookMediator;
    private final Sheet3 sheet;
    private final IScellApiResolver resolver;
    private final ViewRefresher updater;

    public BorderServiceImpl(final BookMediator bookMediator, final Sheet3 sheet, final IScellApiResolver resolver) {
        this.bookMediator = bookMediator;
        this.sheet = sheet;
        this.resolver = resolver;
        this.updater = new ViewRefresher(bookMediator.getEventManager());
    }

    @Override
    public void set(final IRangeAddress rangeAddress, final IBorderStyle style, final BordersSides sides) {
        // A pending cell edit is committed before the border change begins.
        bookMediator.commitEditing();
        bookMediator.beginChange();
        // The whole range gets the same border on the chosen sides in a single applier call.
        new RangeBorderApplier().apply(sheet, A1NotationConverter.toAddress(rangeAddress),
                StyleMapper.toBorderSide(sides), style == null ? null : StyleMapper.toBorder(style));
        updater.refresh();
    }

    @Override
    public void updateExisting(final IRangeAddress rangeAddress,
                               final BiFunction<IRangeAddress, ICellBorders, ICellBorders> updater) {
        final Address range = A1NotationConverter.toAddress(rangeAddress);
        final RangeBorderApplier applier = new RangeBorderApplier();
        // Tracks whether a change has begun, so a call that changes nothing starts no change and
        // requests no redraw.
        boolean changed = false;
        // the borders stand on the existing cells
        for (PointAddress point : (Iterable<PointAddress>) sheet.getStorages().getCellStorage().streamRange(range)
                .map(Map.Entry::getKey)::iterator) {
            final ICellBorders current = get(A1NotationConverter.toRangeAddress(point));
            final ICellBorders updated = updater.apply(A1NotationConverter.toRangeAddress(point), current);
            // A null result, or one equal to the current borders, skips the cell, e.g. an updater
            // that returns its input unchanged makes the whole call do nothing.
            if (updated == null || Objects.equals(updated, current)) {
                continue;
            }
            if (!changed) {
                bookMediator.commitEditing();
                bookMediator.beginChange();
                changed = true;
            }
            // Each side is applied on its own, and a side the updater returns as null is left as
            // it was rather than cleared.
            applySide(applier, point, BorderSide.LEFT, updated.getLeft());
            applySide(applier, point, BorderSide.RIGHT, updated.getRight());
            applySide(applier, point, BorderSide.TOP, updated.getTop());
            applySide(applier, point, BorderSide.BOTTOM, updated.getBottom());
        }
        if (changed) {
            // The field is qualified because the parameter named updater shadows it here.
            this.updater.refresh();
        }
    }

    @Override
    public ICellBorders get(final IRangeAddress cellAddress) {
        // Only the top-left cell counts, e.g. B2:D4 returns the borders of B2.
        final PointAddress point = A1NotationConverter.toAddress(cellAddress).getTopLeft();
        return StyleMapper.toCellBorders(sheet.getCellStyle(point).getBorders());
    }

    private void applySide(final RangeBorderApplier applier, final PointAddress point,
                           final BorderSide side, final IBorderStyle style) {
        // A null style means no change for that side.
        if (style != null) {
            applier.apply(sheet, point, side, StyleMapper.toBorder(style));
        }
    }
}
