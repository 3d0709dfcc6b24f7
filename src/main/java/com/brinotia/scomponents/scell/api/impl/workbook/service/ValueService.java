/*
 * Reads and writes cell values in the workbook. Reads reduce a row and column, an A1 reference or
 * a range to a single point, fetch that cell's CellContent and convert its internal Value to an
 * IValue with ValueConverter. Writes commit the pending edit, change the cells either through
 * CellContentWriter or straight in the cell storage, then record a history step. Clearing and
 * applying values to a range take flags that decide whether the commit and the history step
 * happen. The BookMediator supplies editing, history, events and region handling shared with the
 * other services.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.service;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.CellContentWriter;
import com.brinotia.scell.service.core.ValueConverter;
import com.brinotia.scell.service.richstring.RichStringConverter;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.internal.history.OperationsHistory;
import com.brinotia.scomponents.scell.api.impl.internal.region.RangeConverter;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IStyleService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IValueService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IValueFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.slf4j.Logger;

/**
 * Implementation of the IValueService interface.
 */
public class ValueService implements IValueService {
    /**
     * Used in the constructor to obtain the logger factory.
     */
    private final IScellApiResolver resolver;

    private final BookMediator bookMediator;
    private final Sheet3 workbook;
    private final Logger logger;

    private final OperationsHistory history;
    private final ViewRefresher viewRefresher;

    /**
     * Constructs a new ValueService.
     *
     * @param bookMediator The BookMediator used for data operations.
     * @param workbook  The spreadsheet document to operate on.
     * @param resolver      The resolver.
     */
    public ValueService(BookMediator bookMediator,
                        Sheet3 workbook,
                        IScellApiResolver resolver) {
        this.resolver = resolver;

        this.bookMediator = bookMediator;
        this.workbook = workbook;
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IStyleService.class);
        this.history = new OperationsHistory(bookMediator.getHistoryManager());
        this.viewRefresher = new ViewRefresher(bookMediator.getEventManager());
    }

    @Override
    public IValue get(int row, int column) {
        // The zero-or-one-based meaning of row and column is whatever
        // A1NotationConverter.toPointAddress expects; the value read is that single cell.
        return getValueAt(A1NotationConverter.toPointAddress(row, column));
    }

    @Override
    public IValue get(String reference) {
        // Only the top-left cell of a parsed reference is read, so "B2:D4" returns the value of
        // B2.
        return getValueAt(A1NotationConverter.parseAddress(reference).getTopLeft());
    }

    @Override
    public IValue get(IRangeAddress rangeAddress) {
        // As with the reference form, a multi-cell range yields just its top-left value.
        return getValueAt(A1NotationConverter.toAddress(rangeAddress).getTopLeft());
    }

    /**
     * Shared by the three get overloads, which differ only in how they reduce their argument to a
     * PointAddress.
     */
    private IValue getValueAt(PointAddress address) {
        return ValueConverter.toIValue(workbook.contentAt(address)
                .getValue());
    }


    @Override
    public void set(IRangeAddress rangeAddress, IValue value) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void set(String reference, IValue value) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void set(int row, int column, IValue value) {
        SupportUtils.logNotImplemented(logger);
    }

    /**
     * Previous content and style come from the top-left cell. They are used both to convert the
     * value and to build the rich string that is written to the whole address.
     */
    private void setValueAt(Address address, IValue value) {
        CellContent previousContent = workbook.getContent(address.getTopLeft());
        DirectStyle builtStyle = workbook.getStyle(address.getTopLeft());

        Value internalValue = ValueConverter.toValue(value, previousContent, builtStyle);
        // An unchanged value returns before any commit, write or history step, so it leaves no
        // undo entry.
        if (previousContent.getValue().equals(internalValue)) {
            return;
        }

        writeRichString(address, RichStringConverter.toInternal(value.asRichString(), previousContent, builtStyle));
    }

    /**
     * Commit, write and history record run in that order, so the written content is what the
     * history step follows.
     */
    private void writeRichString(Address address, RichStringInternal richStringInternal) {
        bookMediator.commitEditing();
        CellContentWriter.write(workbook, address, richStringInternal);
        history.record();
    }

    @Override
    public void set(IRangeAddress rangeAddress, Function<IValueFactory, IValue> factoryFunction) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void set(String reference, Function<IValueFactory, IValue> factoryFunction) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void set(int row, int column, Function<IValueFactory, IValue> factoryFunction) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void parseContent(IRangeAddress rangeAddress, String content) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void parseContent(String reference, String content) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void parseContent(int row, int column, String content) {
        SupportUtils.logNotImplemented(logger);
    }

    /**
     * The text is stored as one rich-string run that uses the font of the top-left cell's style,
     * and it is written through the same commit-write-record path as a value.
     */
    private void parseContentAt(Address address, String content) {
        DirectStyle builtStyle = workbook.getStyle(address.getTopLeft());
        RichStringInternal richStringInternal = RichStringBuilder.create()
                .add(content, builtStyle.getFont())
                .build();
        writeRichString(address, richStringInternal);
    }


    @Override
    public void updateExisting(IRangeAddress rangeAddress, UnaryOperator<IValue> updater) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void updateExisting(String reference, UnaryOperator<IValue> updater) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void updateExisting(int row, int column, UnaryOperator<IValue> updater) {
        SupportUtils.logNotImplemented(logger);
    }

    /**
     * The function is applied to each stored cell entry inside the address. Each result is
     * converted back using that cell's own content and style, and only cells whose internal value
     * changes are written back.
     */
    private void updateValues(Address address, UnaryOperator<IValue> valueUpdater) {
        // pending edits are committed only once, before the first changed cell
        AtomicBoolean requiresRefresh = new AtomicBoolean(false);

        // The entries are collected into a new list first, because the forEach below puts new
        // content into the same cell storage it would otherwise still be streaming.
        workbook.getStorages().getCellStorage()
                .cells()
                .entries(address)
                .collect(Collectors.toList())
                .forEach(entry -> {
                    CellContent content = entry.getValue();

                    IValue sourceValue = ValueConverter.toIValue(content.getValue());
                    IValue alteredValue = valueUpdater.apply(sourceValue);
                    // The conversion uses the entry's original content and the style at that cell,
                    // so formatting context comes from the cell being updated.
                    Value successfulValue = ValueConverter.toValue(alteredValue, entry.getValue(), workbook.getStyle(entry.getKey()));

                    // When the converted value equals the stored one, the cell is skipped and
                    // triggers neither a commit nor a write.
                    if (successfulValue.equals(content.getValue())) {
                        return;
                    }
                    // The flag is an AtomicBoolean because a local captured by the lambda must be
                    // effectively final and cannot be reassigned.
                    if (!requiresRefresh.get()) {
                        bookMediator.commitEditing();
                        requiresRefresh.set(true);
                    }
                    // The content returned by withValue is stored under the entry's own key,
                    // replacing the old content for that cell.
                    workbook.getStorages().getCellStorage()
                            .cells()
                            .put(entry.getKey(), entry.getValue().withValue(
                                    successfulValue));

                });
        // The history step is recorded once for the whole range, even when no cell changed.
        history.record();
    }


    @Override
    public void clear(IRangeAddress rangeAddress) {
        // clearRange leaves the view alone, so this public method redraws after the contents are
        // cleared.
        clearRange(rangeAddress, true, true);
        viewRefresher.refresh();
    }

    /**
     * Removes the values of the cells of a range.
     *
     * @param refresh whether to commit the pending edit first
     * @param record  whether to record the operation in history
     */
    public void clearRange(IRangeAddress rangeAddress, boolean refresh, boolean record) {
        // With refresh false the pending edit is not committed; with record false no history step
        // is taken before the clear.
        if (refresh) {
            bookMediator.commitEditing();
        }
        if (record) {
            history.record();
        }
        // The contents are cleared first and then workbook.commit is called on the document.
        workbook.clearContents(A1NotationConverter.toAddress(rangeAddress));
        workbook.commit();
    }

    /**
     * Applies values for a range.
     *
     * @param rangeAddress The address of the range.
     * @param refresh      Whether to refresh.
     * @param alternative          Whether to record the operation in history.
     */
    public void applyValues(IRangeAddress rangeAddress,
                                   boolean refresh, boolean alternative) {
        if (refresh) {
            bookMediator.commitEditing();
        }

        // The range becomes a region on the currently active sheet before the region handler
        // applies values to it.
        bookMediator.getRegionHandler().applyValues(RangeConverter.toRegion(bookMediator, rangeAddress,
                workbook.getActiveSheet()), false);

        // As in applyStyleRange, history is recorded after the values are applied rather than
        // before.
        if (alternative) {
            history.record();
        }

    }

}
