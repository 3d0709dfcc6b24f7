package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.common.core.utils.functional.interfaces.TriConsumer;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.PointEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Values of single cells, kept by row and then by column so that ranges are read in row order.
 */
public class CellMap<T> {

    /** Told of each change made with notification on. */
    @FunctionalInterface
    public interface ChangeListener<T> {
        void cellChanged(PointAddress address, @Nullable T oldValue, @Nullable T newValue, boolean recalculate);
    }

    /**
     * Rows map to maps of columns, both sorted, so walking them gives cells in row order, then
     * column order.
     */
    private final NavigableMap<Integer, NavigableMap<Short, T>> rows = new TreeMap<>();
    /**
     * Count of stored cells, kept by putFlagged so size() never walks the maps.
     */
    private int size;
    @Nullable
    private ChangeListener<T> listener;

    public void setListener(@Nullable ChangeListener<T> listener) {
        this.listener = listener;
    }

    @Nullable
    public T get(int row, int column) {
        NavigableMap<Short, T> columns = rows.get(row);
        // Columns are keyed as short, so the column is narrowed before lookup.
        return columns == null ? null : columns.get((short) column);
    }

    @Nullable
    public T get(PointAddress address) {
        return get(address.getRowIndex(), address.getColumnIndex());
    }

    /**
     * Since null removes a cell, a stored value is never null and null here means no cell.
     */
    public boolean contains(PointAddress address) {
        return get(address) != null;
    }

    /** Sets the value of the cell (null removes it), notifying the listener. */
    public void put(int row, int column, @Nullable T value) {
        putFlagged(row, column, value, true, true);
    }

    public void put(PointAddress address, @Nullable T value) {
        put(address.getRowIndex(), address.getColumnIndex(), value);
    }

    /**
     * Sets the value of the cell (null removes it).
     *
     * @param notify      whether the listener is told of the change
     * @param recalculate passed to the listener: whether the formulas depending on the cell are to be recalculated
     */
    public void putFlagged(int row, int column, @Nullable T value, boolean notify, boolean recalculate) {
        T old;
        if (value == null) {
            NavigableMap<Short, T> columns = rows.get(row);
            old = columns == null ? null : columns.remove((short) column);
            // A row left without cells is dropped, so empty rows never stay in the map.
            if (columns != null && columns.isEmpty()) {
                rows.remove(row);
            }
        } else {
            // Put returns the value replaced, or null when the cell was new.
            old = rows.computeIfAbsent(row, r -> new TreeMap<>()).put((short) column, value);
        }
        // Replacing a value decrements then increments, leaving size unchanged; adding a new cell
        // only increments it.
        if (old != null) {
            size--;
        }
        if (value != null) {
            size++;
        }
        // Compared by reference: setting the same instance again, or removing an absent cell,
        // tells the listener nothing.
        if (notify && listener != null && old != value) {
            listener.cellChanged(PointAddress.create(row, column), old, value, recalculate);
        }
    }

    /** Sets the value of every cell of the area; null clears them. */
    public void fill(Address area, @Nullable T value) {
        // A null value is handled by removal, since put with null would only remove cells one by
        // one.
        if (value == null) {
            remove(area);
            return;
        }
        // Every cell of the area is set and notified one by one, so a large area calls the
        // listener once per cell.
        for (int r = area.getTop(); r <= area.getBottom(); r++) {
            for (int c = area.getLeft(); c <= area.getRight(); c++) {
                put(r, c, value);
            }
        }
    }

    /** Removes the values of the cells of the area. */
    public void remove(Address area) {
        removeRange(area, true, true);
    }

    public void removeRange(Address area) {
        removeRange(area, true, true);
    }

    public void removeRange(Address area, boolean notify, boolean recalculate) {
        // The cells are copied into a list first, because removing them while walking the tree
        // maps would break the iteration.
        for (Map.Entry<PointAddress, T> entry : collect(area)) {
            putFlagged(entry.getKey().getRowIndex(), entry.getKey().getColumnIndex(), null, notify, recalculate);
        }
    }

    public void clear() {
        // Clearing tells the listener nothing, unlike removing cells one by one.
        rows.clear();
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int size() {
        return size;
    }

    /** The cells of the area having a value, in row order. */
    public Stream<Map.Entry<PointAddress, T>> entries(Address area) {
        // The stream runs over a copy, so the map may change while it is consumed.
        return collect(area).stream();
    }

    public Stream<Map.Entry<PointAddress, T>> entriesIn(Address area) {
        return entries(area);
    }

    public Stream<Map.Entry<PointAddress, T>> entries() {
        return entries(Address.all());
    }

    public Stream<PointAddress> keys() {
        return entries().map(Map.Entry::getKey);
    }

    public Stream<T> values(Address area) {
        return entries(area).map(Map.Entry::getValue);
    }

    public void forEachCell(Address area, TriConsumer<Integer, Short, T> action) {
        // Bounds are inclusive at both ends, and only rows and cells holding a value are visited.
        for (Map.Entry<Integer, NavigableMap<Short, T>> row : rows.subMap(area.getTop(), true, area.getBottom(), true).entrySet()) {
            for (Map.Entry<Short, T> cell : row.getValue().subMap(area.getLeft(), true, area.getRight(), true).entrySet()) {
                action.accept(row.getKey(), cell.getKey(), cell.getValue());
            }
        }
    }

    public void forEachIndexed(TriConsumer<Integer, Short, T> action) {
        forEachCell(Address.all(), action);
    }

    public void forEachCell(BiConsumer<PointAddress, T> action) {
        entries().forEach(e -> action.accept(e.getKey(), e.getValue()));
    }

    public void forEachInColumn(int column, BiConsumer<Integer, T> action) {
        forEachCell(Address.column(column), (row, col, value) -> action.accept(row, value));
    }

    public void forEachInRow(int row, BiConsumer<Short, T> action) {
        forEachCell(Address.row(row), (r, col, value) -> action.accept(col, value));
    }

    /** A copy of the values of the area by row and column. */
    public SortedMap<Integer, SortedMap<Short, T>> subMap(Address area) {
        SortedMap<Integer, SortedMap<Short, T>> result = new TreeMap<>();
        // New maps are built, so later changes to this map do not show in the result.
        forEachCell(area, (row, column, value) -> result.computeIfAbsent(row, r -> new TreeMap<>()).put(column, value));
        return result;
    }

    private List<Map.Entry<PointAddress, T>> collect(Address area) {
        List<Map.Entry<PointAddress, T>> result = new ArrayList<>();
        forEachCell(area, (row, column, value) -> result.add(new PointEntry<>(PointAddress.create(row, column), value)));
        return result;
    }
}
