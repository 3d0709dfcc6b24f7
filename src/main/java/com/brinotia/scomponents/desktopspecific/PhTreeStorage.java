/*
 * Stores values keyed by rectangular ranges in a two-dimensional PH-tree, mapping each Address to
 * a lower corner {left, top} and an upper corner {right, bottom}. Exact-box lookups, intersect
 * queries (any overlap) and include queries (box inside the range) drive the read and remove
 * methods, and most of them copy matches into a list before visiting. replace, removeValue,
 * removeIncluded and removeIntersecting write each prior value into the newest state on the undo
 * stack, while insert, remove, discard, clear and clearIntersecting do not. applyState replays a
 * recorded state and returns its inverse.
 */
package com.brinotia.scomponents.desktopspecific;

import com.brinotia.scomponents.helper.UndoManager;
import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.storages.range.RangeStorage2;

import external.ch.ethz.globis.phtree.PhTreeSolid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.Nullable;

public class PhTreeStorage<T> extends UndoManager<UndoState<T>> implements RangeStorage2<T> {
    /**
     * Index 0 of each corner holds the left or right coordinate and index 1 the top or bottom one,
     * as laid out by PhBounds.
     */
    private final PhTreeSolid<T> tree = PhTreeSolid.create(2);

    /**
     * Returns the live query over every entry whose box overlaps the range even partly.
     */
    public PhTreeSolid.PhQueryS<T> intersectQuery(Address range) {
        var bounds = PhBounds.of(range);
        return tree.queryIntersect(bounds.lower, bounds.upper);
    }

    @Override
    public Stream<Map.Entry<Address, T>> streamEntries(Address target) {
        // Matches are collected into a list first, so the stream does not walk the tree lazily.
        return collectEntries(intersectQuery(target)).stream().map(this::toEntry);
    }

    @Override
    public @Nullable T getValue(Address target) {
        var bounds = PhBounds.of(target);
        return tree.get(bounds.lower, bounds.upper);
    }

    private Map.Entry<Address, T> toEntry(PhTreeSolid.PhEntryS<? extends T> entry) {
        return new ValueEntry<>(keyOf(entry), entry.value());
    }

    public boolean hasEntries(Address target) {
        var bounds = PhBounds.of(target);
        // Stops at the first included entry instead of collecting every match.
        return tree.queryInclude(bounds.lower, bounds.upper).hasNext();
    }

    /**
     * Matches only entries whose whole box lies inside the range, unlike intersectQuery, which
     * also accepts partial overlap.
     */
    public PhTreeSolid.PhQueryS<T> includeQuery(Address range) {
        var bounds = PhBounds.of(range);
        return tree.queryInclude(bounds.lower, bounds.upper);
    }

    @Override
    public void forEachIntersecting(Address target, Consumer<? super T> consumer) {
        forEachValue(intersectQuery(target), consumer);
    }

    @Override
    public void forEachIncluded(Address range, Consumer<? super T> consumer) {
        forEachValue(includeQuery(range), consumer);
    }

    @Override
    public void forEachAll(Consumer<? super T> consumer) {
        forEachValue(tree.iterator(), consumer);
    }

    @Override
    public Stream<Map.Entry<Address, T>> entryStream() {
        return collectEntries(tree.iterator()).stream()
                .map(this::toEntry);
    }

    private void forEachFiltered(PhTreeSolid.PhIteratorS<T> iterator,
                                 Consumer<? super T> consumer,
                                 Predicate<Supplier<Address>> refs) {
        collectEntries(iterator).forEach(entry -> {
            if (refs.test(() -> toAddress(entry.lower(), entry.upper()))) {
                consumer.accept(entry.value());
            }
        });
    }

    /**
     * Values are copied out before the consumer runs, so a consumer that changes the tree does not
     * disturb this iteration.
     */
    private void forEachValue(PhTreeSolid.PhIteratorS<T> iterator, Consumer<? super T> consumer) {
        collectEntries(iterator).forEach(entry -> consumer.accept(entry.value()));
    }

    @Override
    public T replace(Address target, T value) {
        // put returns the value previously stored under the same exact box, or null when there was
        // none; that old value is what undo must restore.
        final var old = tree.put(toPhEntry(target, value));

        recordUndo(target, old, value);

        return old;
    }

    @Override
    public void removeIncluded(Address target) {
        removeAll(includeQuery(target));
    }

    @Override
    public T remove(Address target) {
        var bounds = PhBounds.of(target);
        // Exact-box removal; unlike removeValue, nothing is recorded for undo.
        return tree.remove(bounds.lower, bounds.upper);
    }

    @Override
    public boolean removeValue(Address target, T value) {
        var bounds = PhBounds.of(target);

        // Removes the entry only when the value stored at that exact box matches the given value.
        boolean removed = tree.remove(bounds.lower, bounds.upper, value);

        if (removed) {
            // The removed value is recorded as old with a null replacement, so undo puts it back.
            recordUndo(target, value, null);
        }

        return removed;
    }

    @Override
    public void removeIntersecting(Address target) {
        removeAll(intersectQuery(target));
    }

    private void removeAll(PhTreeSolid.PhIteratorS<T> iterator) {
        // An always-true predicate, so every matched entry is removed and recorded.
        removeIf(iterator, (address) -> true);
    }

    private void removeIf(PhTreeSolid.PhIteratorS<T> iterator,
                          Predicate<Address> predicate) {
        // Matches are collected first, so removals do not happen while the query iterator is still
        // walking the tree.
        collectEntries(iterator).forEach(entry -> {
            Address address = toAddress(entry.lower(), entry.upper());
            if (predicate.test(address)) {
                var old = tree.remove(new PhTreeSolid.PhEntryS<>(entry));

                // If nothing was stored, old is null and equals the null replacement, so
                // recordUndo records nothing.
                recordUndo(address, old, null);
            }
        });
    }

    private Collection<PhTreeSolid.PhEntryS<T>> collectEntries(PhTreeSolid.PhIteratorS<T> iterator) {
        Collection<PhTreeSolid.PhEntryS<T>> result = new ArrayList<>(8);

        while (iterator.hasNext()) {
            result.add(iterator.nextEntry());
        }

        return result;
    }

    private Stream<T> toStream(Iterator<T> iterator) {
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterator, Spliterator.ORDERED), false);
    }

    @Override
    public boolean isEmpty() {
        return tree.size() == 0;
    }

    @Override
    public void clear() {
        tree.clear();
    }

    @Override
    public int size() {
        return tree.size();
    }

    @Override
    public Stream<T> streamValues(Address target) {
        // Unlike streamEntries, this reads the live query lazily instead of a collected list.
        return toStream(intersectQuery(target));
    }

    @Override
    public void forEachEntry(BiConsumer<Address, T> consumer) {
        // Goes through streamEntries with Address.all(), so it uses an intersect query rather than
        // the tree's own iterator.
        streamEntries(Address.all()).forEach(entry -> consumer.accept(entry.getKey(), entry.getValue()));
    }

    @Override
    public void discard(Address target, T value) {
        var bounds = PhBounds.of(target);
        tree.remove(bounds.lower, bounds.upper, value);
    }

    @Override
    public void clearIntersecting(Address target) {
        // Each collected entry is removed directly; unlike removeIntersecting, no undo is
        // recorded.
        collectEntries(intersectQuery(target)).forEach(tree::remove);
    }

    @Override
    public void insert(Address target, T value) {
        // Overwrites any value at the same exact box without recording undo.
        tree.put(toPhEntry(target, value));
    }

    @Override
    public Iterator<T> intersectingIterator(Address target) {
        // Returns the live query itself rather than a collected snapshot.
        return intersectQuery(target);
    }

    @Override
    public boolean contains(Address target) {
        var bounds = PhBounds.of(target);
        return tree.contains(bounds.lower, bounds.upper);
    }

    @Override
    public Stream<T> valueStream() {
        return StreamSupport.stream(tree.spliterator(), false);
    }

    private static <T> PhTreeSolid.PhEntryS<T> toPhEntry(Address address, T value) {
        var bounds = PhBounds.of(address);
        return new PhTreeSolid.PhEntryS<>(bounds.lower, bounds.upper, value);
    }

    /**
     * Reads the PhBounds layout back, passing top, left, bottom, right; lower {3, 7} and upper {5,
     * 9} give address(7, 3, 9, 5). The long values are cast down to int.
     */
    private static Address toAddress(long[] lower, long[] upper) {
        return Address.address((int) lower[1], (int) lower[0], (int) upper[1], (int) upper[0]);
    }

    private static Address keyOf(PhTreeSolid.PhEntryS<?> entry) {
        return toAddress(entry.lower(), entry.upper());
    }

    @Override
    protected UndoState<T> curState() {
        return new UndoState<>();
    }

    /**
     * Replays entries newest first, so the earliest recorded value for a box is applied last.
     * Example: replacing v0 with x and then x with y records [v0, x]; replay puts x back
     * (displacing y), then v0 (displacing x), and returns [y, x], which restores y when it is
     * applied.
     */
    @Override
    public UndoState<T> applyState(UndoState<T> state) {
        var result = curState();

        state.entries.descendingIterator().forEachRemaining(entry -> {
            final T old;

            if (entry.value() != null) {
                old = tree.put(entry);
            } else {
                // A null value marks a box that was empty before, so undoing it removes the box.
                old = tree.remove(entry);
            }

            // The copy keeps the box but holds the value this step displaced, so a null displaced
            // value makes the inverse step a removal.
            var copy = new PhTreeSolid.PhEntryS<T>(entry);
            copy.setValue(old);
            result.entries.addLast(copy);
        });

        return result;
    }

    private void recordUndo(Address target, T old, T replacement) {
        // Records only while an undo state is open and the value really changed; replacing x with
        // an equal x records nothing.
        if (!undoStack.isEmpty() && !Objects.equals(old, replacement)) {
            var lastUndoState = undoStack.getLast();
            lastUndoState.entries.addLast(toPhEntry(target, old));
        }
    }

    /**
     * Corner arrays built from an Address; each call allocates fresh arrays, lower {left, top} and
     * upper {right, bottom}.
     */
    private static class PhBounds {
        final long[] lower;
        final long[] upper;

        private PhBounds(long[] lower, long[] upper) {
            this.lower = lower;
            this.upper = upper;
        }

        public static PhBounds of(Address bounds) {
            return new PhBounds(lowerCorner(bounds), upperCorner(bounds));
        }

        private static long[] upperCorner(Address bounds) {
            return new long[]{bounds.getRight(), bounds.getBottom()};
        }

        private static long[] lowerCorner(Address bounds) {
            return new long[]{bounds.getLeft(), bounds.getTop()};
        }
    }
}
