/*
 * Reads and writes the cell comments of one sheet, which sit in the sheet's comment storage keyed
 * by cell point. Each API range is turned into a model Address by A1NotationConverter before use.
 * The set and updateExisting paths first commit any pending cell edit, then open a change on the
 * mediator, write through CellStyleService and refresh the view once at the end. clear goes
 * through clearRange instead, which records the operation in history before it removes the
 * comments of the whole range.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.service;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.CellStyleService;
import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.internal.history.OperationsHistory;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;
import com.brinotia.scomponents.scell.api.spreadsheet.service.ICommentService;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

/**
 * Implementation of the ICommentService interface.
 */
public class CommentServiceImpl implements ICommentService {

    private final BookMediator bookMediator;
    private final Sheet3 sheet;
    private final IScellApiResolver resolver;
    private final OperationsHistory history;
    private final ViewRefresher updater;

    public CommentServiceImpl(final BookMediator bookMediator, final Sheet3 sheet, final IScellApiResolver resolver) {
        this.bookMediator = bookMediator;
        this.sheet = sheet;
        this.resolver = resolver;
        // Both helpers wrap the mediator's managers: history is used only by clearRange, and
        // updater redraws the view after the writes.
        this.history = new OperationsHistory(bookMediator.getHistoryManager());
        this.updater = new ViewRefresher(bookMediator.getEventManager());
    }

    @Override
    public IComment get(final IRangeAddress cellAddress) {
        // Only the top-left cell of the range is read, so asking for B2:D4 returns the comment of
        // B2.
        final PointAddress point = A1NotationConverter.toAddress(cellAddress).getTopLeft();
        return CommentConverter.toApiComment(sheet.getStorages().getComments().getComment(point));
    }

    @Override
    public void set(final IRangeAddress cellAddress, final IComment comment) {
        final Address address = A1NotationConverter.toAddress(cellAddress);
        // The pending cell edit is committed before the change begins, the same order
        // updateExisting and clearRange keep.
        bookMediator.commitEditing();
        bookMediator.beginChange();
        // A null comment removes the comment of the top-left cell only, while a non-null comment
        // is put with the whole address.
        if (comment == null) {
            CellStyleService.removeComment(sheet, address.getTopLeft());
        } else {
            CellStyleService.putComment(sheet, address, comment);
        }
        updater.refresh();
    }

    @Override
    public void updateExisting(final IRangeAddress rangeAddress,
                               final BiFunction<IRangeAddress, IComment, IComment> updater) {
        final Address range = A1NotationConverter.toAddress(rangeAddress);
        // The commented points are copied into a list first, so the storage is not written to
        // while its key stream is still being read.
        final List<PointAddress> commented = sheet.getStorages().getComments().keys()
                .filter(range::contains)
                .collect(Collectors.toList());
        // With no commented cell in the range, nothing is committed, begun or refreshed.
        if (commented.isEmpty()) {
            return;
        }
        bookMediator.commitEditing();
        bookMediator.beginChange();
        for (PointAddress point : commented) {
            final IComment current = CommentConverter.toApiComment(sheet.getStorages().getComments().getComment(point));
            // Here updater is the callback parameter, which shadows the view refresher field. It
            // gets each cell as a one-cell range with its current comment, and a null result
            // deletes that comment.
            final IComment updated = updater.apply(A1NotationConverter.toRangeAddress(point), current);
            if (updated == null) {
                CellStyleService.removeComment(sheet, point);
            } else {
                CellStyleService.putComment(sheet, point, updated);
            }
        }
        // this.updater is the view refresher, called once after all cells are handled.
        this.updater.refresh();
    }

    @Override
    public void clear(final IRangeAddress rangeAddress) {
        clearRange(rangeAddress, true, true);
    }

    /**
     * Removes the comments of a range.
     *
     * @param refresh whether to commit the pending edit first and redraw after
     * @param record  whether to record the operation in history
     */
    public void clearRange(final IRangeAddress rangeAddress, final boolean refresh, final boolean record) {
        // The refresh flag governs both the commit before and the redraw after, while record is
        // checked on its own; clear passes true for both.
        if (refresh) {
            bookMediator.commitEditing();
        }
        if (record) {
            history.record();
        }
        CellStyleService.clearCommentsInRange(sheet, A1NotationConverter.toAddress(rangeAddress));
        if (refresh) {
            updater.refresh();
        }
    }
}
