/*
 * Saves and restores the state of a workbook's sheets so that changes can be undone and redone.
 * Each state is a map from sheet id to a SheetSnapshot, built in tab order, so restoring it also
 * brings back the order of the sheets. The undo and redo stacks are kept in balance: each move
 * first takes a snapshot of the current state and pushes it onto the other stack, then restores
 * the popped state. Restoring writes the saved content back into the same Sheet3 objects, then
 * calls Workbook2.changed() so the version counts up and formulas are recalculated.
 */
package com.brinotia.scell.model.document.workbook;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scomponents.helper.Undoable;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.ColumnData;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RangeIndexEntry;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.storages.LineStorage;
import com.brinotia.scomponents.services.model.storages.SheetStorages;
import com.brinotia.scomponents.services.model.storages.StyleStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The undo history of a workbook: {@link #saveState()} keeps a snapshot of its sheets (their order, names,
 * visibility, cells, styles, merged ranges, rows, columns, comments, hyperlinks and conditional formats)
 * before a change; undo and redo bring the sheets back to the snapshots.
 */
public class UndoHistory implements Undoable {

    private final Workbook2 workbook;
    /**
     * Newest state on top, since push and pop both work at the head of the deque.
     */
    private final Deque<Map<Integer, SheetSnapshot>> undoStack = new ArrayDeque<>();
    private final Deque<Map<Integer, SheetSnapshot>> redoStack = new ArrayDeque<>();

    UndoHistory(Workbook2 workbook) {
        this.workbook = workbook;
    }

    @Override
    public int saveState() {
        undoStack.push(snapshot());
        // A new change starts a new branch of history, so the states that could be redone are
        // dropped.
        redoStack.clear();
        // The position of the new state counting from the bottom: 0 after the first save, 1 after
        // the second.
        return undoStack.size() - 1;
    }

    @Override
    public void undo() {
        if (!undoStack.isEmpty()) {
            // The current state goes onto the redo stack first, so redo can come back to it.
            redoStack.push(snapshot());
            restore(undoStack.pop());
        }
    }

    @Override
    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(snapshot());
            restore(redoStack.pop());
        }
    }

    @Override
    public void resetUndoRedo() {
        undoStack.clear();
        redoStack.clear();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    private Map<Integer, SheetSnapshot> snapshot() {
        Map<Integer, SheetSnapshot> sheets = new LinkedHashMap<>();
        // Keyed by sheet id with insertion order kept, so the map's order is the tab order at the
        // time of the snapshot.
        workbook.getSheets().forEach(sheet -> sheets.put(sheet.getId(), new SheetSnapshot(sheet)));
        return sheets;
    }

    private void restore(Map<Integer, SheetSnapshot> sheets) {
        SheetCollection collection = workbook.getSheetCollection();
        // Copies the list first because list() is a view of the live list, and removing from it
        // while iterating would fail. Sheets added since the snapshot are dropped; sheets removed
        // since come back from their snapshots.
        List.copyOf(collection.list()).forEach(collection::remove);
        // Appending each sheet at the current end puts the sheets back in the snapshot's tab
        // order.
        sheets.values().forEach(snapshot -> collection.add(collection.size(), snapshot.restore()));
        workbook.changed();
    }

    private static <K, T> List<Map.Entry<K, T>> copy(Stream<Map.Entry<K, T>> entries) {
        // Fixes the entries at snapshot time so later changes to the storage do not change the
        // list; the keys and values are the same objects as in the storage.
        return entries.map(e -> new AbstractMap.SimpleImmutableEntry<>(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Turns each range of equal lines into one entry: a range of rows 3 to 7 sharing one value
     * becomes a single entry with min 3 and max 7.
     */
    private static <T> List<RangeIndexEntry<T>> copyLines(LineStorage<T> lines) {
        return lines.entries()
                .map(e -> new RangeIndexEntry<>(e.getKey().getMin(), e.getKey().getMax(), e.getValue()))
                .collect(Collectors.toList());
    }

    private static <T> void restoreLines(LineStorage<T> lines, List<RangeIndexEntry<T>> entries) {
        // Cleared first, so lines set after the snapshot do not survive the restore.
        lines.clear();
        entries.forEach(e -> lines.fill(e.getKey().getMin(), e.getKey().getMax(), e.getValue()));
    }

    /** A sheet and its content at one time. */
    private static final class SheetSnapshot {
        /**
         * The sheet itself is kept so restore writes into the same object and returns it.
         */
        private final Sheet3 sheet;
        private final String name;
        private final boolean hidden;
        private final List<Map.Entry<PointAddress, CellContent>> cells;
        private final DirectStyle defaultStyle;
        private final List<Map.Entry<PointAddress, DirectStyle>> cellStyles;
        private final List<RangeIndexEntry<DirectStyle>> rowStyles;
        private final List<RangeIndexEntry<DirectStyle>> columnStyles;
        private final RowInfo defaultRow;
        private final List<RangeIndexEntry<RowInfo>> rows;
        private final ColumnData defaultColumn;
        private final List<RangeIndexEntry<ColumnData>> columns;
        private final List<Address> mergedRanges;
        private final List<Map.Entry<PointAddress, Comment>> comments;
        private final List<Map.Entry<Address, HyperlinkProvider>> hyperlinks;
        private final List<AddressedRule> conditionalFormats;

        SheetSnapshot(Sheet3 sheet) {
            this.sheet = sheet;
            name = sheet.getName();
            hidden = sheet.isHidden();
            SheetStorages storages = sheet.getStorages();
            cells = copy(storages.getCellStorage().streamCells());
            StyleStorage styles = storages.getStyles();
            defaultStyle = styles.getDefaultStyle();
            cellStyles = copy(styles.getCellStyles().entries());
            rowStyles = copyLines(styles.getRowStyles());
            columnStyles = copyLines(styles.getColumnStyles());
            defaultRow = storages.getRows().getDefault();
            rows = copyLines(storages.getRows());
            defaultColumn = storages.getColumns().getDefault();
            columns = copyLines(storages.getColumns());
            mergedRanges = storages.getMergedCells().stream().collect(Collectors.toList());
            comments = copy(storages.getComments().entries());
            hyperlinks = copy(sheet.getHyperlinks().getEntries());
            conditionalFormats = List.copyOf(storages.getConditionalFormatting().rules());
        }

        Sheet3 restore() {
            sheet.rename(name, true);
            sheet.setHidden(hidden);
            SheetStorages storages = sheet.getStorages();
            // The keys are collected before any are cleared, so the storage is not changed while
            // it is being streamed. Every current cell is set to null, then the saved cells are
            // written back.
            storages.getCellStorage().streamCells().map(Map.Entry::getKey).collect(Collectors.toList())
                    .forEach(point -> sheet.setCellValue(point, null));
            cells.forEach(e -> sheet.setCellValue(e.getKey(), e.getValue()));
            StyleStorage styles = storages.getStyles();
            // The default is set before the cell styles so that the explicit styles are laid over
            // it.
            styles.setDefaultStyle(defaultStyle);
            styles.getCellStyles().clear();
            cellStyles.forEach(e -> styles.getCellStyles().put(e.getKey(), e.getValue()));
            restoreLines(styles.getRowStyles(), rowStyles);
            restoreLines(styles.getColumnStyles(), columnStyles);
            // The defaults are set before the ranges are filled, so lines outside the saved ranges
            // take the saved default.
            storages.getRows().setDefault(defaultRow);
            restoreLines(storages.getRows(), rows);
            storages.getColumns().setDefault(defaultColumn);
            restoreLines(storages.getColumns(), columns);
            storages.getMergedCells().clear();
            mergedRanges.forEach(storages.getMergedCells()::add);
            storages.getComments().clear();
            comments.forEach(e -> storages.getComments().set(e.getKey(), e.getValue()));
            sheet.getHyperlinks().clear();
            hyperlinks.forEach(e -> sheet.getHyperlinks().put(e.getKey(), e.getValue()));
            storages.getConditionalFormatting().clear();
            conditionalFormats.forEach(storages.getConditionalFormatting()::addRule);
            return sheet;
        }
    }
}
