/*
 * Stores values over rectangular cell ranges and keeps three structures in step: valuesByAddress
 * for exact-range lookups, edgeIndex for finding a neighbour that shares a whole edge, and the
 * RangeIndex store for area and cell queries. Writes go through put, which cuts existing ranges
 * out of the target and re-adds their leftovers, and then through insertMerged, which joins the
 * new range with any equal-valued neighbour until no merge applies. Row and column insertion or
 * removal lift affected ranges out and re-add them shifted. Undo and redo drive both the
 * superclass, which snapshots the two maps as State, and the store's own history.
 */
package com.brinotia.scomponents.services.model.storages.range;

import com.brinotia.scomponents.helper.UndoManager;
import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RangeMap<V> extends UndoManager<RangeMap<V>.State> implements RangeStorage<V> {
    /**
     * Maps each exact range to its value; the same key objects appear as values in edgeIndex and
     * as entries in store.
     */
    private Map<Address, V> valuesByAddress = new HashMap<>();
    // each stored range is indexed by its four edges, so adjacent ranges with equal values can be merged
    private Map<EdgeKey, Address> edgeIndex = new HashMap<>();

    /**
     * Answers which ranges meet an area or a cell, and keeps its own undo history that is advanced
     * alongside this class's.
     */
    private final RangeIndex<V> store = new DefaultRangeIndex<>();

    public final Stream<V> values() {
        return store.valuesIn(Address.all());
    }

    @Override
    public final void forEachEntry(BiConsumer<Address, V> code) {
        store.forEach(code);
    }

    @Override
    public final void update(Address address, UnaryOperator<V> modifier) {
        // Overlapping entries are copied to a list first because the loop below removes and
        // re-adds ranges in the store it would otherwise be iterating.
        List<Map.Entry<Address, V>> entries = entryList(address);
        UniformTracker<V> uniformTracker = new UniformTracker<>();
        // A one-element array lets the lambda add to it; it sums the area of every rewritten
        // intersection.
        long[] area = new long[1];
        entries.forEach(entry -> {
            V value = entry.getValue();
            Address key = entry.getKey();
            moveEntry(key, value);
            V newValue = modifier.apply(value);
            // The parts of the old range outside address keep the old value, and only the
            // intersection receives newValue.
            putRemainder(key, address, value);
            key.intersectsInOptional(address).ifPresent(part -> {
                uniformTracker.add(newValue);
                area[0] += part.getArea();
                put(part, newValue);
            });
        });
        // When every intersection got one value and their areas add up to the whole address, the
        // address is written as one range. E.g. a 2x2 address covered by two 1x2 entries both
        // mapped to x gives 4 == 4, so one 2x2 range is put; if a cell had no entry the sum would
        // fall short and the pieces stay.
        if (uniformTracker.isUniform() && uniformTracker.isSet() && area[0] == address.getArea()) {
            put(address, uniformTracker.getFirst());
        }
    }

    @Override
    public final void put(Address address, V value) {
        // Clearing overlaps first keeps the new range from overlapping stored ones, because
        // insertMerged does not remove overlaps itself.
        removeOverlaps(address);
        insertMerged(address, value);
    }

    @Override
    public final void removeOverlaps(Address address) {
        // Each overlapping range is removed whole, and its part outside address is re-added with
        // the same value, which may merge it with neighbours.
        addresses(address).forEach(a -> {
            V v = valuesByAddress.get(a);
            moveEntry(a, v);
            putRemainder(a, address, v);
        });
    }

    /**
     * Re-adds target minus overlaping as up to eight rectangles: three in the rows above the
     * overlap, two beside it and three below. Arguments to tryCreateOptional are left, top, right,
     * bottom, and a piece is added only when that call yields one. E.g. target columns 1..5 rows
     * 1..5 minus columns 2..3 rows 2..3 gives pieces of area 1, 2, 2, 2, 4, 2, 4, 4, totalling 21
     * = 25 - 4.
     */
    private void putRemainder(Address target, Address overlaping, V value) {
        short targetLeft = target.getLeft();
        short targetRight = target.getRight();
        int targetTop = target.getTop();
        int targetBottom = target.getBottom();
        short overlapingLeft = overlaping.getLeft();
        short overlapingRight = overlaping.getRight();
        int overlapingTop = overlaping.getTop();
        int overlapingBottom = overlaping.getBottom();

        Address.tryCreateOptional(targetLeft, targetTop, overlapingLeft - 1, overlapingTop - 1).ifPresent(a -> insertMerged(a, value));
        // Middle pieces clamp to the shared column span, so they stay inside target when
        // overlaping is wider.
        Address.tryCreateOptional(Math.max(overlapingLeft, targetLeft), targetTop, Math.min(overlapingRight, targetRight), overlapingTop - 1).ifPresent(a -> insertMerged(a, value));
        Address.tryCreateOptional(overlapingRight + 1, targetTop, targetRight, overlapingTop - 1).ifPresent(a -> insertMerged(a, value));
        Address.tryCreateOptional(targetLeft, Math.max(overlapingTop, targetTop), overlapingLeft - 1, Math.min(overlapingBottom, targetBottom)).ifPresent(a -> insertMerged(a, value));
        Address.tryCreateOptional(overlapingRight + 1, Math.max(overlapingTop, targetTop), targetRight, Math.min(overlapingBottom, targetBottom)).ifPresent(a -> insertMerged(a, value));
        Address.tryCreateOptional(targetLeft, overlapingBottom + 1, overlapingLeft - 1, targetBottom).ifPresent(a -> insertMerged(a, value));
        Address.tryCreateOptional(Math.max(overlapingLeft, targetLeft), overlapingBottom + 1, Math.min(overlapingRight, targetRight), targetBottom).ifPresent(a -> insertMerged(a, value));
        Address.tryCreateOptional(overlapingRight + 1, overlapingBottom + 1, targetRight, targetBottom).ifPresent(a -> insertMerged(a, value));
    }

    @Override
    public final void clear() {
        store.clear();
        valuesByAddress.clear();
        edgeIndex.clear();
    }

    @Override
    public final void insertMerged(Address address, V value) {
        // Checks, in order, for a range to the left whose right edge matches, one below, one above
        // and one to the right. Each key requires the neighbour to span exactly the same rows or
        // columns, so their union is a rectangle. E.g. with columns 1..1 rows 1..3 stored,
        // inserting columns 2..2 rows 1..3 with an equal value matches RIGHT key (1, 1, 3) and
        // stores columns 1..2 rows 1..3.
        if (tryMerge(address, value, edgeIndex.get(new EdgeKey(address.getLeft() - 1, address.getTop(), address.getHeight(), Side.RIGHT))) ||
                tryMerge(address, value, edgeIndex.get(new EdgeKey(address.getLeft(), address.getBottom() + 1, address.getWidth(), Side.TOP))) ||
                tryMerge(address, value, edgeIndex.get(new EdgeKey(address.getLeft(), address.getTop() - 1, address.getWidth(), Side.BOTTOM))) ||
                tryMerge(address, value, edgeIndex.get(new EdgeKey(address.getRight() + 1, address.getTop(), address.getHeight(), Side.LEFT)))) {
        } else {
            // No equal neighbour shares a full edge, so the range is stored as given.
            insertAndIndex(address, value);
        }
    }

    /**
     * On a match the neighbour is removed and the bounding box re-enters insertMerged, so merges
     * cascade until no neighbour fits; returns false when adjusted is null or holds a different
     * value.
     */
    private boolean tryMerge(Address address, V value, Address adjusted) {
        if (adjusted != null) {
            V value1 = valuesByAddress.get(adjusted);
            // Values are compared with equals, so distinct but equal objects still merge.
            if (value1 == value || value.equals(value1)) {
                Address boundingBox = boundingBox(adjusted, address);
                moveEntry(adjusted, value1);
                insertMerged(boundingBox, value);
                return true;
            }
        }
        return false;
    }

    /**
     * @param address1 Address
     * @param address2 Address
     * @return address of bounding box
     */
    private static Address boundingBox(Address address1, Address address2) {
        // For neighbours that share a full edge, the box covers exactly their two areas and adds
        // no cells; Address.address takes top, left, bottom, right in that order.
        int minLeft = Math.min(address1.getLeft(), address2.getLeft());
        int minTop = Math.min(address1.getTop(), address2.getTop());
        int maxRight = Math.max(address1.getRight(), address2.getRight());
        int maxBottom = Math.max(address1.getBottom(), address2.getBottom());
        return Address.address(minTop, minLeft, maxBottom, maxRight);
    }

    /**
     * @throws IllegalArgumentException if the value is null
     */
    private void insertAndIndex(Address address, V value) {
        if (value == null) {
            throw new IllegalArgumentException("Value should not be null");
        }
        // The same internalized instance serves as the key in valuesByAddress, the value in
        // edgeIndex and the entry in store.
        Address internalizedAddress = address.internalize();
        valuesByAddress.put(internalizedAddress, value);
        // LEFT and TOP keys use the top-left corner, BOTTOM uses the left column and bottom row,
        // and RIGHT uses the right column and top row; unindex must build identical keys to remove
        // them.
        edgeIndex.put(
                new EdgeKey(internalizedAddress.getLeft(), internalizedAddress.getTop(), internalizedAddress.getHeight(), Side.LEFT),
                internalizedAddress);
        edgeIndex.put(
                new EdgeKey(internalizedAddress.getLeft(), internalizedAddress.getTop(), internalizedAddress.getWidth(), Side.TOP),
                internalizedAddress);
        edgeIndex.put(
                new EdgeKey(internalizedAddress.getLeft(), internalizedAddress.getBottom(), internalizedAddress.getWidth(), Side.BOTTOM),
                internalizedAddress);
        edgeIndex.put(
                new EdgeKey(internalizedAddress.getRight(), internalizedAddress.getTop(), internalizedAddress.getHeight(), Side.RIGHT),
                internalizedAddress);
        store.add(internalizedAddress, value);
    }

    @Override
    public final void forEachAddress(Address address, Consumer<Address> code) {
        store.entriesIn(address).forEach(e -> {
            Address addr = e.getKey();
            code.accept(addr);
        });
    }

    @Override
    public final Stream<Map.Entry<Address, V>> entries(Address address) {
        return store.entriesIn(address);
    }

    @Override
    public final void forEachEntryIn(Address address, BiConsumer<Address, V> code) {
        store.entriesIn(address).forEach(e -> {
            Address addr = e.getKey();
            V o = e.getValue();
            code.accept(addr, o);
        });
    }

    private Map<Address, V> snapshot(Address address) {
        Map<Address, V> result = new HashMap<>();
        // Values are read from valuesByAddress using the address objects that the store returns.
        forEachAddress(address, a -> result.put(a, valuesByAddress.get(a)));
        return result;
    }

    private List<Map.Entry<Address, V>> entryList(Address address) {
        List<Map.Entry<Address, V>> result = new ArrayList<>();
        forEachAddress(address, a -> result.add(new ValueEntry<>(a, valuesByAddress.get(a))));
        return result;
    }

    @Override
    public final List<Address> addresses(Address address) {
        List<Address> result = new ArrayList<>();
        forEachAddress(address, result::add);
        return result;
    }

    /**
     * Returns the value stored for exactly the given address or null.
     */
    @Override
    @Deprecated
    public final V get(Address address) {
        return valuesByAddress.get(address);
    }

    @Override
    public final V getAt(PointAddress oneCellAddress) {
        // Takes the first value the store reports at the cell, or null when no range covers it.
        return store.valuesAt(oneCellAddress)
                .findFirst()
                .orElse(null);
    }

    /**
     * clear and inserts all from source storage.
     */
    @Override
    public void copyFrom(RangeStorage<V> source) {
        clear();
        // insertMerged joins adjacent equal ranges from source, but it does not clear overlaps.
        source.forEachEntry(this::insertMerged);
    }

    private Map<Address, V> columnsFrom(int left) {
        Address lastColumn = Address.columns(left, 16384);
        // Keeps only ranges whose left column is at or beyond left; ranges that start before left
        // and cross it are left out.
        return store.entriesIn(lastColumn)
                .filter(e -> e.getKey().getLeft() >= left)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    private Map<Address, V> rowsFrom(int top) {
        Address lastRow = Address.rows(top, 1048576);
        return store.entriesIn(lastRow)
                .filter(e -> e.getKey().getTop() >= top)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * Shift and expand list of columns to the right.
     */
    @Override
    public void insertColumns(int left, int amount) {
        // At column 1 there is no column to the left to copy from, so ranges are only shifted.
        if (left == 1) {
            reinsertColumns(columnsFrom(left), amount);
            return;
        }
        // Ranges touching the column just before the insertion point are widened by amount, so the
        // new columns take their values. E.g. inserting 2 columns at 4, ranges over columns 2..5
        // and 3..3 are not shifted but grow to 2..7 and 3..5.
        Map<Address, V> columnSnapshot = snapshot(Address.column(left - 1));
        reinsertColumns(columnsFrom(left), amount);
        columnSnapshot.forEach((a, v) -> {
            moveEntry(a, v);
            // insertAndIndex skips merging, and the right edge is clamped to 16384.
            insertAndIndex(a.withRight(Math.min(16384, a.getRight() + amount)), v);
        });
    }

    /**
     * insert entries to the right
     */
    private void reinsertColumns(Map<Address, V> columns, int amount) {
        // Every range is removed before any is re-added, so a shifted range never meets the index
        // entries of one not yet moved.
        columns.forEach(this::moveEntry);
        columns.forEach((a, v) -> {
            int right = Math.min(16384, a.getRight() + amount);
            int left = a.getLeft() + amount;
            // Ranges pushed wholly past 16384 are dropped. E.g. columns 16380..16384 shifted by 10
            // clamp right to 16384, while left becomes 16390.
            if (left <= right) {
                insertAndIndex(a.withRight(right).withLeft(left), v);
            }
        });
    }

    @Override
    public void insertRows(int top, int amount) {
        if (top == 1) {
            reinsertRows(rowsFrom(top), amount);
            return;
        }
        // This mirrors insertColumns for rows, with the bound 1048576 and eraseRange in place of
        // moveEntry.
        Map<Address, V> rowSnapshot = snapshot(Address.row(top - 1));
        reinsertRows(rowsFrom(top), amount);
        // All snapshot ranges are erased before any is re-added.
        rowSnapshot.forEach((a, v) -> eraseRange(a));
        rowSnapshot.forEach((a, v) -> insertAndIndex(a.withBottom(Math.min(1048576, a.getBottom() + amount)), v));
    }

    private void reinsertRows(Map<Address, V> rows, int amount) {
        rows.forEach((a, v) -> eraseRange(a));
        rows.forEach((a, v) -> {
            int bottom = Math.min(1048576, a.getBottom() + amount);
            int top = a.getTop() + amount;
            if (top <= bottom) {
                insertAndIndex(a.withBottom(bottom).withTop(top), v);
            }
        });
    }

    @Override
    public void removeColumns(int left, int amount) {
        // Splits ranges that cross the deleted band, so only pieces outside it remain. E.g. for
        // columns 2..8 holding x, removing 2 columns at 4 leaves 2..3 and 6..8; 6..8 shifts to
        // 4..6, and insertMerged finds the RIGHT edge of 2..3 and rejoins them as 2..6.
        removeOverlaps(Address.columns(left, left + amount - 1));
        // After the split nothing starts inside the band, so these are the ranges beyond it.
        Map<Address, V> columns = columnsFrom(left);
        columns.forEach(this::moveEntry);
        columns.forEach((a, v) -> {
            int leftTarget = a.getLeft() - amount;
            int rightTarget = a.getRight() - amount;
            insertMerged(a.withLeft(leftTarget).withRight(rightTarget), v);
        });
    }

    @Override
    public boolean isEmpty() {
        return store.isEmpty();
    }

    @Override
    public void removeRows(int top, int amount) {
        // This mirrors removeColumns for rows, so shifted ranges re-merge with equal ranges above
        // the gap.
        removeOverlaps(Address.rows(top, top + amount - 1));
        Map<Address, V> columns = rowsFrom(top);
        columns.forEach(this::moveEntry);
        columns.forEach((a, v) -> {
            int topTarget = a.getTop() - amount;
            int bottomTarget = a.getBottom() - amount;
            insertMerged(a.withTop(topTarget).withBottom(bottomTarget), v);
        });
    }

    private void eraseRange(Address pt) {
        // Drops the range from edgeIndex and from store by address alone, without a value.
        unindex(pt);
        store.remove(pt);
    }

    /**
     * Removes the range from all three structures; the store removes it by both address and value.
     */
    private void moveEntry(Address address, V o) {
        valuesByAddress.remove(address);
        unindex(address);
        store.removeEntry(address, o);
    }

    private void unindex(Address address) {
        edgeIndex.remove(new EdgeKey(address.getLeft(), address.getTop(), address.getHeight(), Side.LEFT));
        edgeIndex.remove(new EdgeKey(address.getLeft(), address.getTop(), address.getWidth(), Side.TOP));
        edgeIndex.remove(new EdgeKey(address.getLeft(), address.getBottom(), address.getWidth(), Side.BOTTOM));
        edgeIndex.remove(new EdgeKey(address.getRight(), address.getTop(), address.getHeight(), Side.RIGHT));
    }

    @Override
    public void undo() {
        // The superclass restores valuesByAddress and edgeIndex through applyState, and then the
        // store rolls back its own history.
        super.undo();
        store.undo();
    }

    @Override
    public int saveState() {
        // The store saves first; the returned number is the superclass's.
        store.saveState();
        return super.saveState();
    }

    @Override
    public void redo() {
        super.redo();
        store.redo();
    }

    @Override
    protected State curState() {
        return new State();
    }

    @Override
    public void resetUndoRedo() {
        super.resetUndoRedo();
        store.resetUndoRedo();
    }

    @Override
    protected State applyState(State state) {
        // Captures the live maps before swapping in the saved ones, and returns that capture.
        State prevState = curState();
        valuesByAddress = state.values;
        edgeIndex = state.edges;
        return prevState;
    }

    @Override
    public Stream<Map.Entry<Address, V>> entryStream() {
        return store.entries();
    }

    /**
     * Holds shallow copies of the two maps, so later edits to the live maps leave it unchanged;
     * keys and values are shared objects.
     */
    final class State {
        private final Map<Address, V> values;
        private final Map<EdgeKey, Address> edges;

        State() {
            this.values = new HashMap<>();
            this.edges = new HashMap<>();
            values.putAll(new HashMap<>(valuesByAddress));
            edges.putAll(new HashMap<>(edgeIndex));
        }
    }

    /**
     * Tells which edge of a stored range an EdgeKey describes.
     */
    private enum Side {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * For LEFT and RIGHT, v1 is the edge's column, v2 the top row and length the height; for TOP
     * and BOTTOM, v1 is the left column, v2 the edge's row and length the width. Two disjoint
     * ranges cannot share a key, since equal keys mean shared cells.
     */
    private static final class EdgeKey {
        private final int v1;
        private final int v2;
        private final int length;
        private final Side high;

        EdgeKey(int v1, int v2, int length, Side high) {
            this.v1 = v1;
            this.v2 = v2;
            this.length = length;
            this.high = high;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EdgeKey edgeKey = (EdgeKey) o;
            return v1 == edgeKey.v1 &&
                    v2 == edgeKey.v2 &&
                    length == edgeKey.length &&
                    high == edgeKey.high;
        }

        @Override
        public int hashCode() {
            return Objects.hash(v1, v2, length, high);
        }
    }
}
