/*
 * Applies column structure changes and answers column queries for one sheet. Each mutating method
 * first opens a change on the mediator. It then either calls the cell style service and refreshes
 * the view, or edits the sheet's column storage and pushes widths to the layout service. Auto-fit
 * measures each cell's formatted text and sizes each column to its widest cell plus padding. Range
 * lookups read the sheet's column index and turn each run into an A1 range address paired with a
 * column model. Several operations only log that they are unsupported.
 */
package com.brinotia.scomponents.scell.api.impl.super_.structure;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.SheetSettings;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.model.ModelConverters;
import com.brinotia.scomponents.scell.api.impl.model.structure.StructureHelper;
import com.brinotia.scomponents.scell.api.impl.data.EntryImpl;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.AddressItemEditor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.ICellsLineManager;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.ColumnData;
import com.brinotia.scomponents.services.model.ColumnStorage;
import com.brinotia.scomponents.services.model.RangeIndexEntry;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.DefaultTextMeasurer;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class ColumnsManager implements ICellsLineManager<IColumn> {

    private final Logger logger;
    private final Sheet3 workbookAccessor;
    private final BookMediator service;
    private final StructureHelper helper;
    private final IMapStorage<IColumn> storage;
    private final ViewRefresher refresher;

    public ColumnsManager(BookMediator service, Sheet3 workbookAccessor, IScellApiResolver resolver,
                          IMapStorage<IColumn> storage) {
        this.service = service;
        this.workbookAccessor = workbookAccessor;
        // The logger uses the interface category, the same one the row manager uses.
        logger = resolver.resolve(ILoggerFactory.class).getLogger(ICellsLineManager.class);
        helper = new StructureHelper(service.getWorkbookModel());
        this.storage = storage;
        this.refresher = new ViewRefresher(service.getEventManager());
    }

    @Override
    public void delete(int begIndex, int endIndex) {
        service.beginChange();
        // Structural deletes and inserts go through the cell style service, and the refresh
        // afterwards redraws the view.
        service.getCellStyleService().deleteColumnsAt(workbookAccessor, begIndex, endIndex);
        refresher.refresh();
    }

    @Override
    public void insert(int begIndex, int endIndex, IColumn model) {
        SupportUtils.logUnsupported(logger);
    }

    @Override
    public void insert(int beginIndex, int endIndex) {
        service.beginChange();
        service.getCellStyleService().insertColumnsAt(workbookAccessor, beginIndex, endIndex);
        refresher.refresh();
    }

    @Override
    public void edit(int begIndex, int endIndex, AddressItemEditor<IColumn> editor) {
        SupportUtils.logUnsupported(logger);
    }

    @Override
    public void autoExtendSize(int startIndex, int endIndex) {
        SupportUtils.logUnsupported(logger);
    }

    @Override
    public void autoFitSize(int startIndex, int toIndex) {
        // Opens a change, then fits every column in the range, including columns that have a width
        // of their own.
        service.beginChange();
        autoFitSizeIgnoreManualSize(startIndex, toIndex);
    }

    /** Makes the columns as wide as the widest text (measured in points) of their cells; the empty columns keep their widths. */
    @Override
    public void autoFitSizeIgnoreManualSize(int startIndex, int toIndex) {
        CellFormatter formatter = FormatDefaults.getFormatter();
        Map<Integer, Double> widths = new HashMap<>();
        // The second argument is used as a count: startIndex 3 and toIndex 2 stream the cells of
        // columns 3 and 4. Only stored cells are streamed, so a column without any never gets an
        // entry in widths and keeps its current width.
        workbookAccessor.getStorages().getCells().streamRange(Address.columns(startIndex, startIndex + toIndex - 1)).forEach(e -> {
            DirectStyle style = workbookAccessor.getCellStyle(e.getKey());
            Value<?> value = e.getValue().getValue();
            // Rich strings are measured as stored. Any other value is first formatted with the
            // style's number format and laid out in the style's font.
            RichStringInternal text = value instanceof RichStringValue ? ((RichStringValue) value).getValue()
                    : RichStringBuilder.create().add(formatter.apply(style.getFormat(), value).getText(), style.getFont()).build();
            // Merging with Math::max keeps the widest cell per column: cells measuring 40 and 65
            // in one column leave 65.
            widths.merge((int) e.getKey().getColumnIndex(), DefaultTextMeasurer.measureWidth(FormatDefaults.metricsProvider(), text), Math::max);
        });
        // The padding constant is in pixels and is converted to points before it is added to the
        // measured width.
        widths.forEach((column, width) -> workbookAccessor.setColumnWidth(column,
                width + workbookAccessor.getUnits().pixelsToPoints(SheetSettings.ColumnWidths.PADDING), true));
        service.getServiceLocator().layout().setColumnWidths(workbookAccessor, startIndex, toIndex);
    }

    @Override
    public void applySize(int begIndex, int endIndex, double width) {
        service.beginChange();
        ColumnStorage columns = workbookAccessor.getStorages().getColumns();
        // As in auto-fit, endIndex is a count: begIndex 5 and endIndex 3 update columns 5 to 7.
        // Each column gets the width with true as the second argument.
        columns.update(begIndex, begIndex + endIndex - 1, column -> column.withWidth(width, true), columns::getDefault);
        service.getServiceLocator().layout().setColumnWidths(workbookAccessor, begIndex, endIndex);
    }

    @Override
    public void applyHidden(int begIndex, int endIndex, boolean hidden) {
        service.beginChange();
        ColumnStorage columns = workbookAccessor.getStorages().getColumns();
        // Hiding uses the same storage update and layout call as resizing and changes only the
        // hidden flag.
        columns.update(begIndex, begIndex + endIndex - 1, column -> column.withHidden(hidden), columns::getDefault);
        service.getServiceLocator().layout().setColumnWidths(workbookAccessor, begIndex, endIndex);
    }

    @Override
    public int getMaxIndex(boolean fromSheet) {
        // 16384 is the column count of the xlsx grid, returned when the sheet's own count is not
        // asked for.
        return fromSheet ? workbookAccessor.getMaxColumnCount() : 16384;
    }

    @Override
    public void applyDefaultSize(int begIndex, int endIndex) {
        SupportUtils.logUnsupported(logger);
    }

    @Override
    @Deprecated
    public Stream<IEntry<IRangeAddress, IColumn>> findContainingEntries(int begIndex, int endIndex) {
        // queryRange yields every stored run overlapping the range, and the filter keeps only runs
        // wholly inside it. A run over columns 2 to 5 is dropped for a query of 3 to 8 but kept
        // for a query of 1 to 6.
        return workbookAccessor.getIndexes().getColumnIndex().queryRange(begIndex, endIndex)
            .filter(entry -> entry.getKey().getStart() >= begIndex && entry.getKey().getEnd() <= endIndex)
            .map(this::toColumnEntry);
    }

    @Override
    @Deprecated
    public Stream<IEntry<IRangeAddress, IColumn>> findIntersectingEntries(int begIndex, int endIndex) {
        // With no filter, runs that only partly overlap are returned too, each with its full
        // extent.
        return workbookAccessor.getIndexes().getColumnIndex().queryRange(begIndex, endIndex)
            .map(this::toColumnEntry);
    }

    @Override
    public IMapStorage<IColumn> getStorage() {
        return storage;
    }

    @NotNull
    private EntryImpl<IRangeAddress, IColumn> toColumnEntry(RangeIndexEntry<ColumnData> entry) {
        final IRangeAddress address = A1NotationConverter.toRangeAddress(
            Address.columns(entry.getKey().getStart(), entry.getKey().getEnd())
        );
        // The cell storage handed to the converter comes from the mediator's document sheet, not
        // from workbookAccessor.
        final IColumn column = ModelConverters.LineConverter.toColumn(entry.getValue(),
                service.getDocument().getSheet().getCellStorage());
        return new EntryImpl<>(address, column);
    }
}
