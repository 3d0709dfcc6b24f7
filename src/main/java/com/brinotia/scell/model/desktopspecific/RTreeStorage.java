/*
 * Stores values keyed by cell ranges in an R-tree, so range queries can find overlapping, enclosed
 * or identical ranges. Each Address becomes a float rectangle with columns on x and rows on y, and
 * results are turned back into Address keys. Writes never change a tree in place: add and delete
 * return a new tree that replaces the field. The UndoManager base saves and restores whole trees
 * through curState and applyState. Removal methods search with the matching predicate first and
 * then delete exactly the entries found.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.scell.model.document.storages.dependency.RectangleStorage;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.helper.UndoManager;
import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.services.model.Address;

import external.com.github.davidmoten.rtree2.Entry;
import external.com.github.davidmoten.rtree2.RTree;
import external.com.github.davidmoten.rtree2.geometry.Geometry;
import external.com.github.davidmoten.rtree2.geometry.Rectangle;
import external.com.github.davidmoten.rtree2.geometry.internal.RectangleFloat;

import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class RTreeStorage<T> extends UndoManager<RTree<T, Geometry>> implements RectangleStorage<T> {
    private static final String RECTANGLE_NULL_MESSAGE = "The rectangle argument cannot be null.";

    /**
     * Nodes hold at most 32 children; this empty tree is replaced by a new one on every write.
     */
    private RTree<T, Geometry> tree = RTree.maxChildren(32).create();

    /**
     * Holds when the entry's rectangle lies inside the query, edges included. For a query over
     * columns 1-10 and rows 1-10, an entry at columns 2-3, row 4 passes, while one at columns 0-3
     * only intersects.
     */
    private static final BiPredicate<Geometry, Rectangle> CONTAINED_PREDICATE = (geometry, rectangle) ->
            geometry.mbr().x1() >= rectangle.mbr().x1()
                    && geometry.mbr().x2() <= rectangle.mbr().x2()
                    && geometry.mbr().y1() >= rectangle.mbr().y1()
                    && geometry.mbr().y2() <= rectangle.mbr().y2();

    /**
     * Holds when all four bounds match by MathUtils.isEqual, so it finds entries stored at exactly
     * the query range.
     */
    private static final BiPredicate<Geometry, Rectangle> EQUAL_PREDICATE = (geometry, rectangle) ->
            MathUtils.isEqual(geometry.mbr().x1(), rectangle.mbr().x1())
                    && MathUtils.isEqual(geometry.mbr().x2(), rectangle.mbr().x2())
                    && MathUtils.isEqual(geometry.mbr().y1(), rectangle.mbr().y1())
                    && MathUtils.isEqual(geometry.mbr().y2(), rectangle.mbr().y2());

    @Override
    public Stream<Map.Entry<Address, T>> intersectingEntries(Address rect) {
        Preconditions.checkNotNull(rect, RECTANGLE_NULL_MESSAGE);
        // Keys are rebuilt from the stored rectangles, so they come back normalized: a range
        // passed with left 7 and right 2 is returned with left 2 and right 7.
        return StreamSupport.stream(tree.search(toRectangle(rect)).spliterator(), false)
                .map(RTreeStorage::toValueEntry);
    }

    @Override
    public Stream<T> nearest(Address rect, int maxCount) {
        // Double.MAX_VALUE sets no distance limit, so only maxCount bounds the result.
        return StreamSupport.stream(tree.nearest(toRectangle(rect), Double.MAX_VALUE, maxCount).spliterator(), false)
                .map(Entry::value);
    }

    @Override
    public Stream<T> intersectingValues(Address rect) {
        return StreamSupport.stream(tree.search(toRectangle(rect)).spliterator(), false)
                .map(Entry::value);

    }

    @Override
    public Stream<T> containedValues(Address rect) {
        Rectangle query = toRectangle(rect);
        return StreamSupport.stream(tree.search(query, CONTAINED_PREDICATE).spliterator(), false)
                .map(Entry::value);
    }

    @Override
    public Stream<T> equalValues(Address rect) {
        Rectangle query = toRectangle(rect);
        return StreamSupport.stream(tree.search(query, EQUAL_PREDICATE).spliterator(), false)
                .map(Entry::value);
    }

    @Override
    public void add(Address rect, T value) {
        Preconditions.checkNotNull(rect, RECTANGLE_NULL_MESSAGE);
        // Does not replace anything: the same range can hold several values, unlike with set.
        tree = tree.add(value, toRectangle(rect));
    }

    @Override
    public void forEachIntersecting(Address rect, Consumer<? super T> consumer) {
        intersectingValues(rect).forEach(consumer);
    }

    @Override
    public void forEachContained(Address rect, Consumer<? super T> consumer) {
        containedValues(rect).forEach(consumer);
    }

    @Override
    public void forEachEqual(Address rect, Consumer<? super T> consumer) {
        equalValues(rect).forEach(consumer);
    }

    @Override
    public void forEachValue(Consumer<? super T> consumer) {
        values().forEach(consumer);
    }

    @Override
    public void set(Address rect, T value) {
        // Removing the equal entries first makes the new value the only one stored at exactly this
        // range; entries that merely overlap it stay.
        removeEqual(rect);
        add(rect, value);
    }

    @Override
    public void removeContained(Address rect) {
        Preconditions.checkNotNull(rect, RECTANGLE_NULL_MESSAGE);
        Iterable<Entry<T, Geometry>> iter = tree.search(toRectangle(rect), CONTAINED_PREDICATE);
        removeEntries(iter);
    }

    @Override
    public void removeEqual(Address rect) {
        Preconditions.checkNotNull(rect, RECTANGLE_NULL_MESSAGE);
        Iterable<Entry<T, Geometry>> iter = tree.search(toRectangle(rect), EQUAL_PREDICATE);
        removeEntries(iter);
    }

    private void removeEntries(Iterable<Entry<T, Geometry>> entries) {
        // Replaces the tree with one that lacks the given entries; the search that produced them
        // read the previous tree.
        tree = tree.delete(entries);
    }

    @Override
    public void removeIntersecting(Address rect) {
        Preconditions.checkNotNull(rect, RECTANGLE_NULL_MESSAGE);
        Iterable<Entry<T, Geometry>> iter = tree.search(toRectangle(rect));
        removeEntries(iter);
    }

    @Override
    public Stream<Map.Entry<Address, T>> entries() {
        return StreamSupport.stream(tree.entries().spliterator(), false)
                .map(RTreeStorage::toValueEntry);
    }

    @Override
    public Stream<T> values() {
        return entries().map(Map.Entry::getValue);
    }

    @Override
    public Stream<Address> keys() {
        return entries().map(Map.Entry::getKey);
    }

    @Override
    public boolean isEmpty() {
        return tree.isEmpty();
    }

    @Override
    public void clear() {
        // The true flag deletes every occurrence of each listed entry, so even values added twice
        // at the same range go.
        tree = tree.delete(tree.entries(), true);
    }

    @Override
    public int size() {
        return tree.size();
    }

    // Columns map to the x axis, rows to the y axis.
    private Rectangle toRectangle(Address rect) {
        // min and max let reversed bounds work: top 5, left 2, bottom 3, right 7 becomes x 2..7
        // and y 3..5. A float holds every int exactly only up to 16,777,216.
        return RectangleFloat.create(
                Math.min(rect.getLeft(), rect.getRight()),
                Math.min(rect.getTop(), rect.getBottom()),
                Math.max(rect.getLeft(), rect.getRight()),
                Math.max(rect.getTop(), rect.getBottom()));
    }

    private Rectangle toRectangleFromCoords(int top, int left, int bottom, int right) {
        return RectangleFloat.create(
                Math.min(left, right),
                Math.min(top, bottom),
                Math.max(left, right),
                Math.max(top, bottom));
    }

    /**
     * The cast holds because every geometry stored here comes from toRectangle. Arguments go rows
     * then columns as y1, x1, y2, x2, and the float bounds are truncated to int.
     */
    private static Address toAddress(Geometry geometry) {
        Rectangle rect = (Rectangle) geometry;
        return Address.address((int) rect.y1(), (int) rect.x1(), (int) rect.y2(), (int) rect.x2());
    }

    private static <T> ValueEntry<Address, T> toValueEntry(Entry<? extends T, Geometry> entry) {
        return new ValueEntry<>(toAddress(entry.geometry()), entry.value());
    }

    @Override
    protected RTree<T, Geometry> curState() {
        // Gives UndoManager the current tree as the state to save.
        return tree;
    }

    @Override
    protected RTree<T, Geometry> applyState(RTree<T, Geometry> rtree) {
        RTree<T, Geometry> prev = curState();
        tree = rtree;
        return prev;
    }
}
