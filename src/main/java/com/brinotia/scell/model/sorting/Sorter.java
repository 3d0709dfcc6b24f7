/*
 * Gathers every cell content and direct style in the area into one record per row. It orders those
 * records with a comparator that keeps blank keys last and otherwise ranks values by type. It then
 * clears the area, writes the records back from its top row and commits the sheet.
 */
package com.brinotia.scell.model.sorting;

import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.CellStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.Selection;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sorts the rows of the selected area by the values of the active cell's column, as spreadsheets do:
 * numbers, then text (case-insensitive), then logical values, then errors; empty keys always last.
 * The cells keep their styles; the order of rows with equal keys is kept.
 */
public final class Sorter {

    private Sorter() {
    }

    public static void sort(Sheet3 sheet, Selection selection, SortingOrder order, ActionBus actionBus) {
        Address area = selection.getActiveArea();
        int keyColumn = selection.getActiveCell().getColumnIndex();
        CellStorage<CellContent> cells = sheet.getStorages().getCellStorage();
        CellStorage<DirectStyle> styles = sheet.getStorages().getStyleStorage();

        // The TreeMap keeps rows in ascending index order and List.sort is stable, so rows with
        // equal keys keep their relative order.
        Map<Integer, Row> rows = new TreeMap<>();
        cells.streamRange(area).forEach(e -> rows.computeIfAbsent(e.getKey().getRowIndex(), k -> new Row())
                .cells.put((int) e.getKey().getColumnIndex(), e.getValue()));
        // A row that holds only styles still gets a record and moves with the sort.
        styles.streamRange(area).forEach(e -> rows.computeIfAbsent(e.getKey().getRowIndex(), k -> new Row())
                .styles.put((int) e.getKey().getColumnIndex(), e.getValue()));
        // With fewer than two non-empty rows nothing changes and the sheet is not committed.
        if (rows.size() < 2) {
            return;
        }

        List<Row> sorted = new ArrayList<>(rows.values());
        // Reversing VALUE_ORDER also reverses the type ranks, so descending order puts errors
        // first and numbers last.
        Comparator<Value<?>> byValue = order == SortingOrder.DESCENDING ? VALUE_ORDER.reversed() : VALUE_ORDER;
        sorted.sort((a, b) -> {
            Value<?> va = a.key(keyColumn);
            Value<?> vb = b.key(keyColumn);
            boolean blankA = va == null || va.getValueType() == ValueType.BLANK;
            boolean blankB = vb == null || vb.getValueType() == ValueType.BLANK;
            if (blankA || blankB) {
                // Blanks are handled outside byValue so they stay last in both directions; two
                // blank keys compare equal.
                return Boolean.compare(blankA, blankB);
            }
            return byValue.compare(va, vb);
        });

        cells.clear(area);
        styles.clear(area);
        int target = area.getTop();
        for (Row row : sorted) {
            // Rows are written one after another, so rows with neither content nor style fall to
            // the bottom. For rows 3 to 6 with row 4 empty, the three records land in rows 3 to 5
            // and row 6 is left empty.
            int rowIndex = target++;
            row.cells.forEach((column, content) -> cells.setCell(PointAddress.create(rowIndex, column), content));
            row.styles.forEach((column, style) -> styles.setCell(PointAddress.create(rowIndex, column), style));
        }
        sheet.commit();
    }

    private static final Comparator<Value<?>> VALUE_ORDER = Comparator
            .comparingInt((Value<?> v) -> rank(v.getValueType()))
            .thenComparing(Sorter::compareSameRank);

    private static int rank(ValueType type) {
        switch (type) {
            case NUMERIC:
                return 0;
            case STRING:
            case RICH_STRING:
                return 1;
            case BOOLEAN:
                return 2;
            default:
                // Errors and all other types share the last rank and, through compareSameRank,
                // compare equal.
                return 3;
        }
    }

    private static int compareSameRank(Value<?> a, Value<?> b) {
        switch (a.getValueType()) {
            case NUMERIC:
                return Double.compare(((Number) a.getValue()).doubleValue(), ((Number) b.getValue()).doubleValue());
            case STRING:
            case RICH_STRING:
                Collator collator = Collator.getInstance();
                // Secondary strength ignores differences of case but keeps accents, using the
                // default locale's rules.
                collator.setStrength(Collator.SECONDARY);
                return collator.compare(String.valueOf(a.getValue()), String.valueOf(b.getValue()));
            case BOOLEAN:
                return Boolean.compare((Boolean) a.getValue(), (Boolean) b.getValue());
            default:
                return 0;
        }
    }

    private static final class Row {
        final Map<Integer, CellContent> cells = new TreeMap<>();
        final Map<Integer, DirectStyle> styles = new TreeMap<>();

        Value<?> key(int column) {
            CellContent<?> content = cells.get(column);
            return content == null ? null : content.getValue();
        }
    }
}
