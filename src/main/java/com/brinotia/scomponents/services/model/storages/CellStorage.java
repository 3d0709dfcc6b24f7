package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Values of a sheet by cell, over the values of whole rows and whole columns and a default value.
 * The cell contents of a sheet are one ({@code CellStorage<CellContent>}, rows and columns unused),
 * its styles another ({@link StyleStorage}).
 */
public class CellStorage<T> {
    /**
     * Only these per-cell values are cleared by clear(range); row and column values stay.
     */
    private final CellMap<T> cells = new CellMap<>();
    private final LineStorage<T> rows = new LineStorage<>(Address.MAX_ROW);
    private final LineStorage<T> columns = new LineStorage<>(Address.MAX_COLUMN);
    @Nullable
    private T defaultValue;

    public CellStorage() {
        // With no default, resolve returns null for a cell with nothing set at any level.
        this(null);
    }

    public CellStorage(@Nullable T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public CellMap<T> cells() {
        return cells;
    }

    public LineStorage<T> rows() {
        return rows;
    }

    public LineStorage<T> columns() {
        return columns;
    }

    @Nullable
    public T defaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(@Nullable T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setListener(@Nullable CellMap.ChangeListener<T> listener) {
        cells.setListener(listener);
    }

    /** The value set for the cell itself, or null. */
    @Nullable
    public T get(PointAddress address) {
        return cells.get(address);
    }

    /** The value that applies to the cell: its own, else its row's, else its column's, else the default. */
    @Nullable
    public T resolve(PointAddress address) {
        T value = cells.get(address);
        // A stored null counts as no value, so null cannot override a row, column or default
        // value.
        if (value == null) {
            value = rows.valueAt(address.getRowIndex());
        }
        // The row is checked before the column, so a cell in both a styled row and a styled column
        // takes the row's value.
        if (value == null) {
            value = columns.valueAt(address.getColumnIndex());
        }
        return value == null ? defaultValue : value;
    }

    /** The content of the cell, for a storage of cell contents; null for an empty cell. */
    @Nullable
    public CellContent getCell(PointAddress address) {
        T value = cells.get(address);
        // Always null in a storage of anything other than CellContent, such as styles, and for a
        // missing cell.
        return value instanceof CellContent ? (CellContent) value : null;
    }

    public void setCell(PointAddress address, @Nullable T value) {
        cells.put(address, value);
    }

    /**
     * @param notify      whether the listener is told of the change
     * @param recalculate whether the formulas depending on the cell are to be recalculated
     */
    public void setCell(PointAddress address, @Nullable T value, boolean notify, boolean recalculate) {
        cells.putFlagged(address.getRowIndex(), address.getColumnIndex(), value, notify, recalculate);
    }

    public void removeCell(PointAddress address) {
        // Removing is the same as setting null with setCell.
        cells.put(address, null);
    }

    public void clear(Address range) {
        cells.remove(range);
    }

    /** The cells of the range having a value, in row order. */
    public Stream<Map.Entry<PointAddress, T>> streamRange(Address range) {
        return cells.entries(range);
    }

    /** The addresses of the cells of the range having a value. */
    public Stream<Address> addresses(Address range) {
        return cells.entries(range).map(Map.Entry::getKey);
    }

    public Stream<Map.Entry<PointAddress, T>> streamCells() {
        return cells.entries();
    }

    public void forEachCell(BiConsumer<PointAddress, T> action) {
        cells.forEachCell(action);
    }

    public boolean isEmpty() {
        // The default value is not counted, so a storage holding only a default is empty.
        return cells.isEmpty() && rows.isEmpty() && columns.isEmpty();
    }
}
