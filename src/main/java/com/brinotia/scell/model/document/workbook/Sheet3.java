package com.brinotia.scell.model.document.workbook;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.model.document.StyleResolver;
import com.brinotia.scell.model.document.condformat.ConditionalFormats;
import com.brinotia.scell.model.document.print.PageSettings;
import com.brinotia.scell.model.document.printing.PrintSettings;
import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;
import com.brinotia.scell.model.document.workbook.builder.IWorkbookBuilder;
import com.brinotia.scell.model.document.workbook.borders.WorkbookSheetEditor;
import com.brinotia.scell.model.document.workbook.builder.SheetFormatProperties;
import com.brinotia.scell.model.document.workbook.merge.MergeEditor;
import com.brinotia.scell.service.new_.editing.CellEditorService;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.ColumnData;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RangeSizeCalculator;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.SheetContext;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.storages.CellStorage;
import com.brinotia.scomponents.services.model.storages.CellsStorage;
import com.brinotia.scomponents.services.model.storages.DrawingStorage;
import com.brinotia.scomponents.services.model.storages.SheetStorages;
import com.brinotia.scomponents.services.model.storages.StyleStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.BlankValue;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoubleToIntFunction;
import java.util.function.IntToDoubleFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A sheet of a workbook: its id, name and visibility, and the storages that hold its cells, rows,
 * columns, merged ranges, drawings and the like. The storages are reached under the names the
 * handlers, the io and the grid give them.
 */
public class Sheet3 {

    public static final int MAX_ROW_COUNT = 1048576;
    public static final int MAX_COLUMN_COUNT = 16384;

    /**
     * Shared by every sheet. It is volatile so that a service bound on one thread is seen on
     * others, and it stays null until bindEditorService runs.
     */
    private static volatile CellEditorService editorService;

    private final Workbook2 workbook;
    private final SheetStorages storages;
    private final int sheetId;
    private final IWorkbookBuilder.WorksheetKind kind;
    private String name;
    private boolean hidden;
    private String activeAreaReference = "A1";
    private final PageSettings pageSettings = new PageSettings();
    private final ConditionalFormats conditionalFormats = new ConditionalFormats();
    /**
     * Built in the constructor from workbook.getContext(), so the workbook must give its context
     * while the sheet is still being built.
     */
    private final DependencyHolder dependencyHolder;
    /**
     * Made on first use by getPrintSettings.
     */
    private PrintSettings printSettings;
    @Nullable
    private SheetFormatProperties formatProperties;
    private final SheetHyperlinks hyperlinks = new SheetHyperlinks();
    private final Drawings drawings = new Drawings();
    private final WorkbookSheetEditor sheetEditor = new WorkbookSheetEditor(this);
    /** Fills drawn over the cells' own, as the comparator marks differences; not part of the content. */
    private final Map<Address, ARGB> highlights = new ConcurrentHashMap<>();

    /** The formula cells of the sheet and what they refer to. */
    public static class DependencyHolder {
        private final DependencyStorage dependencies;

        /**
         * Only code of this package makes holders.
         */
        DependencyHolder(DependencyStorage dependencies) {
            this.dependencies = dependencies;
        }

        public DependencyStorage getDependencies() {
            return dependencies;
        }
    }

    public Sheet3(Workbook2 workbook, int sheetId, String name, SheetStorages storages, IWorkbookBuilder.WorksheetKind kind) {
        this.workbook = workbook;
        this.sheetId = sheetId;
        this.name = Objects.requireNonNull(name);
        this.storages = storages;
        this.kind = kind;
        // The storage prints references with the workbook's context.
        this.dependencyHolder = new DependencyHolder(new DependencyStorage(workbook.getContext()));
    }

    /** The editor service that edits the cells of the sheets. */
    public static void bindEditorService(CellEditorService service) {
        editorService = service;
    }

    public static CellEditorService getEditorService() {
        return editorService;
    }

    public int getId() {
        return sheetId;
    }

    public int getSheetId() {
        return sheetId;
    }

    public String getName() {
        return name;
    }

    public String getSheetName() {
        return name;
    }

    /**
     * Renames the sheet; unless {@code force}, a name that is not valid or is taken by another sheet
     * of the workbook is refused.
     */
    public boolean rename(String newName, boolean force) {
        // With force, neither the validity check nor the uniqueness check runs.
        if (!force) {
            if (!WorkbookLimits.isValidSheetName(newName)) {
                return false;
            }
            Sheet3 other = workbook.getSheet(newName);
            // Another sheet found under the name refuses it; the sheet itself may keep its name.
            if (other != null && other != this) {
                return false;
            }
        }
        this.name = newName;
        return true;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public IWorkbookBuilder.WorksheetKind getKind() {
        return kind;
    }

    public Workbook2 getWorkbook() {
        return workbook;
    }

    public Workbook2 getOwner() {
        return workbook;
    }

    /** The sheets of the workbook this sheet belongs to. */
    public SheetCollection sheets() {
        return workbook.getSheetCollection();
    }

    /** Position of the sheet among the tabs of its workbook. */
    public int getPosition() {
        return workbook.indexOf(this);
    }

    public SheetStorages getStorages() {
        return storages;
    }

    /**
     * This and the other storage-named getters down to getNavigation all return the same
     * SheetStorages object.
     */
    public SheetStorages getContent() {
        return storages;
    }

    /** The content of the cell; null for an empty cell. */
    @Nullable
    public CellContent getContent(PointAddress point) {
        return getCell(point);
    }

    public SheetStorages getSheetData() {
        return storages;
    }

    public SheetStorages getModel() {
        return storages;
    }

    public SheetStorages getData() {
        return storages;
    }

    public SheetStorages getStorage() {
        return storages;
    }

    public SheetStorages getIndex() {
        return storages;
    }

    public SheetStorages getIndexes() {
        return storages;
    }

    public SheetStorages getIndexStorage() {
        return storages;
    }

    public SheetStorages getGeometry() {
        return storages;
    }

    public SheetStorages getNavigation() {
        return storages;
    }

    public CellStorage getCellStorage() {
        return storages.getCells();
    }

    public CellStorage getCells() {
        return storages.getCells();
    }

    public int getMaxRowCount() {
        return MAX_ROW_COUNT;
    }

    public int getMaxColumnCount() {
        return MAX_COLUMN_COUNT;
    }

    public int getMaxRowIndex() {
        // Rows and columns count from 1, so the last index equals the count.
        return MAX_ROW_COUNT;
    }

    public int getMaxColumnIndex() {
        return MAX_COLUMN_COUNT;
    }

    /** The A1 reference of the area printed or exported from the sheet. */
    public String getActiveAreaReference() {
        return activeAreaReference;
    }

    public void setActiveAreaReference(String reference) {
        this.activeAreaReference = reference;
    }

    /** The cell that stands for the range: the top-left cell of the merged range covering it, if any. */
    public PointAddress toPointAddress(@NotNull Address address) {
        // Only the top-left cell of the address is looked up. A range whose top-left cell is not
        // merged gives its own top-left even if it holds merged cells.
        Address merged = new MergeEditor(this).findMerged(address.getTopLeft());
        return merged != null ? merged.getTopLeft() : address.getTopLeft();
    }

    public void mergeRange(Address range) {
        new MergeEditor(this).merge(range);
    }

    public Stream<Address> mergedRangesIn(Address range) {
        return new MergeEditor(this).mergedIn(range);
    }

    public void removeMergedRanges(Address range) {
        new MergeEditor(this).unmerge(range);
    }

    public Map<Address, ARGB> getHighlights() {
        return highlights;
    }

    /** Records a finished change of the sheet in its workbook. */
    public void commit() {
        workbook.changed();
    }

    @Override
    public String toString() {
        return "Sheet3{" + sheetId + ", " + name + "}";
    }

    // cells and styles

    @Nullable
    public CellContent getCell(PointAddress point) {
        return getCellStorage().getCell(point);
    }

    @Nullable
    public CellContent getCellContent(PointAddress point) {
        return getCell(point);
    }

    /** The content of the cell; an empty content for an empty cell. */
    public CellContent contentAt(PointAddress point) {
        CellContent content = getCell(point);
        // A new blank content on each call; it is not stored, so changes to it never reach the
        // sheet.
        return content != null ? content : new CellContent<>(BlankValue.getInstance());
    }

    /** The content of the cell, if it has one. */
    public Optional<CellContent> getCellValue(PointAddress point) {
        return Optional.ofNullable(getCell(point));
    }

    /**
     * Sets the content of the cell (an empty or null content removes it) and registers the references
     * of its formula.
     */
    public void setCellValue(PointAddress point, @Nullable CellContent<?> content) {
        DependencyStorage dependencies = dependencyHolder.getDependencies();
        // A null or empty content removes both the cell and its formula registration.
        if (content == null || content.isEmpty()) {
            getCells().removeCell(point);
            dependencies.remove(point);
            return;
        }
        getCells().setCell(point, content);
        // A formula replaced by a plain value is dropped from the formula cells; the graph edges
        // are not touched here.
        if (content.hasFormula()) {
            dependencies.put(point, content);
        } else {
            dependencies.remove(point);
        }
    }

    /** Notifies the listeners of the cell storage that the cell changed, so that it is laid out again. */
    public void refreshCell(PointAddress point) {
        getCells().setCell(point, getCells().get(point), true, false);
    }

    /** The style the cell is shown with (its own, or its row's, column's or the default). */
    public DirectStyle getCellStyle(PointAddress point) {
        return storages.getStyles().getStyle(point);
    }

    public DirectStyle getStyle(PointAddress point) {
        return getCellStyle(point);
    }

    public DirectStyle styleAt(PointAddress point) {
        return getCellStyle(point);
    }

    /** The style of the cells, rows and columns without a style of their own. */
    public DirectStyle getDefaultStyle() {
        return storages.getStyles().getDefaultStyle();
    }

    public Font getDefaultFont() {
        return getDefaultStyle().getFont();
    }

    public StyleStorage getStyleTable() {
        return storages.getStyles();
    }

    /** Finds the cells and styles of the sheets that references name. */
    public StyleResolver getStyleResolver() {
        return workbook.getStyleResolver();
    }

    /** Removes the contents of the cells of the range. */
    public void clearContents(Address range) {
        // Collected first so the cell storage is not changed while it is streamed.
        List<PointAddress> filled = storages.getCellStorage().streamRange(range)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
        filled.forEach(getCells()::removeCell);
        dependencyHolder.getDependencies().removeRange(range);
    }

    /** The smallest range holding all the cells with content; A1 for an empty sheet. */
    public Address getUsedRange() {
        int top = Integer.MAX_VALUE;
        int left = Integer.MAX_VALUE;
        // Rows start at 1, so a bottom still at 0 means no cell was met.
        int bottom = 0;
        int right = 0;
        for (PointAddress point : storages.getCellStorage().streamRange(Address.all())
                .map(Map.Entry::getKey).collect(Collectors.toList())) {
            top = Math.min(top, point.getRowIndex());
            left = Math.min(left, point.getColumnIndex());
            bottom = Math.max(bottom, point.getRowIndex());
            right = Math.max(right, point.getColumnIndex());
        }
        // Cells at B2 and D5 give B2:D5; a sheet without cells gives the TOP_LEFT constant itself.
        return bottom == 0 ? PointAddress.TOP_LEFT : Address.address(top, left, bottom, right);
    }

    /** The last row holding content (1 for an empty sheet). */
    public int getLastRow() {
        return getUsedRange().getBottom();
    }

    /** The last column holding content (1 for an empty sheet). */
    public int getLastColumn() {
        return getUsedRange().getRight();
    }

    /** The smallest range holding the cells with content: its last row and column, null for an empty sheet. */
    public DataBounds getDataBounds() {
        Address used = getUsedRange();
        // The identity check matches only the constant getUsedRange returns for a sheet without
        // cells.
        boolean empty = used == PointAddress.TOP_LEFT && !contentAt(PointAddress.TOP_LEFT).hasContent();
        // The last column is kept as a Short; MAX_COLUMN_COUNT, 16384, fits below its limit of
        // 32767.
        return new DataBounds(empty ? null : used.getBottom(), empty ? null : used.getRight());
    }

    /** Finds the columns holding content. */
    public ColumnUsage getColumnUsage() {
        return new ColumnUsage();
    }

    public CellsStorage getMergedAreas() {
        return storages.getMergedCells();
    }

    /** The sheet as its model; the sheet is its own model. */
    public Sheet3 getSheetModel() {
        return this;
    }

    /** The active sheet of the workbook of this sheet. */
    @Nullable
    public Sheet3 getActiveSheet() {
        return workbook.getActiveSheet();
    }

    /** The workbook seen from this sheet, for parsing and printing its formulas. */
    public SheetContext getSheetContext() {
        return workbook.sheetContext(sheetId);
    }

    /** The workbook the sheet is in: its default style, view, units and link targets. */
    public Workbook2 getContext() {
        return workbook;
    }

    public Workbook2 getStyleContext() {
        return workbook;
    }

    public SheetSettings getSheetSettings() {
        return workbook.getSheetSettings();
    }

    public WorkbookUnits getUnit() {
        return workbook.getUnitConverter();
    }

    public WorkbookUnits getUnits() {
        return workbook.getUnitConverter();
    }

    public WorkbookUnits getUnitConverter() {
        return workbook.getUnitConverter();
    }

    /** Edits the cells, styles, rows, columns, drawings, links and conditional formats of the sheet. */
    public WorkbookSheetEditor getSheetEditor() {
        return sheetEditor;
    }

    // hyperlinks and drawings

    public SheetHyperlinks getHyperlinks() {
        return hyperlinks;
    }

    /** The links whose ranges meet the address. */
    public Stream<Map.Entry<Address, HyperlinkProvider>> streamHyperlinks(Address address) {
        return hyperlinks.streamHyperlinkEntries(address);
    }

    public Drawings getDrawings() {
        return drawings;
    }

    // sizes

    public RowInfo getRow(int row) {
        return storages.getRows().getEntry(row);
    }

    public RowInfo getDefaultRowInfo() {
        return storages.getRows().getDefault();
    }

    public ColumnData getDefaultColumnInfo() {
        return storages.getColumns().getDefault();
    }

    /** Height in points of a row without a height of its own. */
    public double getDefaultRowHeight() {
        return getDefaultRowInfo().getHeight();
    }

    /** The whole columns from {@code from} to {@code to} (either order), kept inside the sheet. */
    public Address getColumnRange(int from, int to) {
        // Both ends are ordered, then clamped. For example, (10, 3) gives columns 3 to 10, and
        // (-5, 0) gives the single column MIN_COLUMN.
        int first = Math.min(Address.MAX_COLUMN, Math.max(Address.MIN_COLUMN, Math.min(from, to)));
        int last = Math.min(Address.MAX_COLUMN, Math.max(Math.max(from, to), first));
        return Address.columns(first, last);
    }

    /** The whole rows from {@code from} to {@code to} (either order), kept inside the sheet. */
    public Address getRowRange(int from, int to) {
        int first = Math.min(Address.MAX_ROW, Math.max(Address.MIN_ROW, Math.min(from, to)));
        int last = Math.min(Address.MAX_ROW, Math.max(Math.max(from, to), first));
        return Address.rows(first, last);
    }

    /** Width in points of a column without a width of its own. */
    public double getDefaultColumnWidth() {
        return getDefaultColumnInfo().getWidth();
    }

    /** Characters of the widest digit in a default column (8 unless the file says otherwise). */
    public long getBaseColWidth() {
        // 8 when no format properties were set.
        return formatProperties != null ? formatProperties.getBaseColWidth() : 8;
    }

    /** Width in points of the columns from {@code from} to {@code to}, both included. */
    public double getColumnWidth(int from, int to) {
        // to + 1 turns the included end into an excluded one, so (2, 4) sums columns 2, 3 and 4.
        return getColumnsWidth(from, to + 1);
    }

    /** Height in points of the rows from {@code from} to {@code to}, both included. */
    public double getRowHeight(int from, int to) {
        return getRowsHeight(from, to + 1);
    }

    public ColumnLayout getColumnLayout() {
        return new ColumnLayout();
    }

    /** Width in points of the columns from {@code from} to {@code toExclusive} (excluded). */
    public double getColumnsWidth(int from, int toExclusive) {
        return storages.getColumns().sumWidths(from, toExclusive);
    }

    /** Height in points of the rows from {@code from} to {@code toExclusive} (excluded). */
    public double getRowsHeight(int from, int toExclusive) {
        return storages.getRows().sumHeights(from, toExclusive);
    }

    public void setRowHeight(int row, double height, boolean custom) {
        storages.getRows().setHeight(row, height, custom);
    }

    public void setColumnWidth(int column, double width, boolean custom) {
        storages.getColumns().setWidth(column, width, custom);
    }

    public void setFormatProperties(SheetFormatProperties properties) {
        this.formatProperties = properties;
    }

    @Nullable
    public SheetFormatProperties getFormatProperties() {
        return formatProperties;
    }

    // printing, conditional formats, dependencies

    public PageSettings getPageSettings() {
        return pageSettings;
    }

    public PrintSettings getPrintSettings() {
        if (printSettings == null) {
            // Built on the sheet's own PageSettings object; PrintSettingsWrapper gives an export a
            // separate one.
            printSettings = new PrintSettings(this, pageSettings);
        }
        return printSettings;
    }

    public ConditionalFormats getConditionalFormats() {
        return conditionalFormats;
    }

    public DependencyHolder getDependencyHolder() {
        return dependencyHolder;
    }

    /** Registers again the formula cells of the sheet and refreshes the conditional formats. */
    public void recalculateDependencies() {
        DependencyStorage dependencies = dependencyHolder.getDependencies();
        // Every formula cell is dropped first, then those of the cell storage are put back.
        // Reversing the order would lose them all.
        dependencies.removeRange(Address.all());
        storages.getCellStorage().streamRange(Address.all())
                .filter(e -> e.getValue() != null && e.getValue().hasFormula())
                .forEach(e -> dependencies.put(e.getKey(), e.getValue()));
        // Conditional formats are refreshed before the workbook hears of the change.
        conditionalFormats.refresh();
        workbook.changed();
    }

    /** Copies the cells, styles, rows, columns, merged ranges, comments, links and drawings of the sheet. */
    void copyFrom(Sheet3 source) {
        SheetStorages from = source.getStorages();
        // Goes through setCellValue so that formula cells are registered in this sheet's
        // dependency storage.
        from.getCellStorage().streamRange(Address.all()).forEach(e -> setCellValue(e.getKey(), e.getValue()));
        StyleStorage styles = storages.getStyles();
        from.getStyles().getCellStyles().entries().forEach(e -> styles.getCellStyles().put(e.getKey(), e.getValue()));
        from.getStyles().getRowStyles().entries()
                .forEach(e -> styles.getRowStyles().setStyle(e.getKey().getMin(), e.getKey().getMax(), e.getValue()));
        from.getStyles().getColumnStyles().entries()
                .forEach(e -> styles.getColumnStyles().setStyle(e.getKey().getMin(), e.getKey().getMax(), e.getValue()));
        storages.getRows().setDefault(from.getRows().getDefault());
        from.getRows().rangeEntries(1, Address.MAX_ROW)
                .forEach(e -> storages.getRows().set(e.getKey().getMin(), e.getKey().getMax(), e.getValue()));
        storages.getColumns().setDefault(from.getColumns().getDefault());
        from.getColumns().rangeEntries(1, Address.MAX_COLUMN)
                .forEach(e -> storages.getColumns().set(e.getKey().getMin(), e.getKey().getMax(), e.getValue()));
        from.getMergedCells().stream().forEach(storages.getMergedCells()::add);
        from.getConditionalFormatting().rules().forEach(storages.getConditionalFormatting()::addRule);
        from.getComments().entries().forEach(e -> storages.getComments().set(e.getKey(), e.getValue()));
        source.getHyperlinks().getEntries().forEach(e -> hyperlinks.put(e.getKey(), e.getValue()));
        from.getDrawings().getAnchors().values().forEach(storages.getDrawings()::add);
        // The source and the copy share the same SheetFormatProperties object afterwards.
        formatProperties = source.formatProperties;
        // The copy is visible whatever the source was; its name, page settings and highlights are
        // not copied.
        hidden = false;
    }

    /** The last row and column holding content; null for an empty sheet. */
    public static class DataBounds {
        @Nullable
        private final Integer lastRow;
        @Nullable
        private final Short lastColumn;

        DataBounds(@Nullable Integer lastRow, @Nullable Short lastColumn) {
            this.lastRow = lastRow;
            this.lastColumn = lastColumn;
        }

        @Nullable
        public Integer getLastRow() {
            return lastRow;
        }

        @Nullable
        public Short getLastColumn() {
            return lastColumn;
        }
    }

    /** Finds the columns of the sheet that hold content. */
    public class ColumnUsage {
        /** The last column up to {@code maxColumn} with a cell holding content. */
        public Optional<Integer> findLastUsedColumn(int maxColumn) {
            // Only cells with content count; empty when the columns hold none.
            return storages.getCellStorage().streamRange(Address.columns(1, maxColumn))
                    .filter(e -> e.getValue() != null && e.getValue().hasContent())
                    .map(e -> (int) e.getKey().getColumnIndex())
                    .max(Integer::compare);
        }
    }

    /** Positions of the columns of the sheet, in points from its left edge. */
    public class ColumnLayout {
        /** The column at a position. */
        public DoubleToIntFunction getIndex() {
            return x -> {
                double left = 0;
                // With every column 10 points wide, x = 25 gives column 3. A negative x gives
                // column 1.
                for (int column = 1; column < MAX_COLUMN_COUNT; column++) {
                    left += getColumnsWidth(column, column + 1);
                    if (x < left) {
                        return column;
                    }
                }
                // Any x past the right edge of column 16383 gives the last column, whose width is
                // never added.
                return MAX_COLUMN_COUNT;
            };
        }

        /** The position of the left edge of a column. */
        public IntToDoubleFunction getOffset() {
            // Column 1 starts at 0, an empty sum; for positive widths getIndex maps this offset
            // back to the column.
            return column -> getColumnsWidth(1, column);
        }
    }

    /** The drawings of the sheet and the area they may be anchored in. */
    public class Drawings {
        public DrawingStorage getStorage() {
            return storages.getDrawings();
        }

        public RangeSizeCalculator getRangeSizeCalculator() {
            return RangeSizeCalculator.sheet();
        }

        public int add(Anchor anchor) {
            return getStorage().add(anchor);
        }
    }
}
