/*
 * Stores values over inclusive integer ranges as entries in a TreeMap keyed by each entry's start,
 * and assumes no two entries overlap. A point lookup finds the nearest start at or below the key
 * and checks that the entry's end reaches it. Range writes run through applyToEntries: it splits
 * entries at the bounds, rewrites the covered parts with an operator, and merges equal adjacent
 * results. coalesce then joins the outcome with equal neighbours just outside the bounds. A null
 * value means absence, so put and putRange with null delete. Map changes made by the mutating
 * operations are reported to the optional listener as (old, null) removals and (null, new)
 * insertions.
 */
package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.RangeIndexEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public class TreeRangeStorage<TItem> implements RangeStorage<TItem> {
    /**
     * Maps each entry's start to the entry itself. Ranges are inclusive on both ends, so [3..5]
     * covers 3, 4 and 5.
     */
    private final NavigableMap<Integer, RangeIndexEntry<TItem>> entries = new TreeMap<>();
    /**
     * When this is null, notifyChange does nothing.
     */
    @Nullable
    private final ChangeListener2<TItem> listener;

    public TreeRangeStorage() {
        this(null);
    }

    public TreeRangeStorage(@Nullable ChangeListener2<TItem> listener) {
        this.listener = listener;
    }

    @Override
    @Nullable
    public Integer lastKey() {
        if (entries.isEmpty())
            return null;

        Map.Entry<Integer, RangeIndexEntry<TItem>> entry = entries.lastEntry();

        // Uses the end of the entry with the highest start, which is the largest covered key
        // because entries don't overlap.
        return entry == null ? null : entry.getValue().getKey().getEnd();
    }

    @Override
    @Nullable
    public Integer firstKey() {
        if (entries.isEmpty())
            return null;

        Map.Entry<Integer, RangeIndexEntry<TItem>> entry = entries.firstEntry();

        return entry == null ? null : entry.getValue().getKey().getStart();
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public boolean containsKey(int key) {
        // A key counts as present only if a covering entry holds a non-null value.
        return get(key) != null;
    }

    @Override
    public void put(int key, @Nullable TItem value) {
        // Storing null deletes that single key, splitting any entry that covers it.
        if (value == null) {
            remove(key);
        } else {
            putValue(key, value);
        }
    }

    @Override
    public void putRange(int fromKey, int toKey, @Nullable TItem value) {
        // For a non-null value, the operator ignores the old value and the filler yields null.
        // Existing pieces and gaps alike end up holding value across [fromKey..toKey].
        if (value == null)
            removeRange(fromKey, toKey);
        else
            updateRangeOrFill(fromKey, toKey, old -> value, () -> null);
    }

    @Override
    public void removeRange(int fromKey, int toKey) {
        // applyToEntries drops every null result, so the covered parts vanish. Parts of entries
        // that stick out past either bound are re-inserted unchanged.
        updateRange(fromKey, toKey, value -> null);
    }

    /**
     * Puts the entry directly, with no listener call, no overlap check and no merging, so the
     * caller must keep entries disjoint.
     */
    protected void addEntry(RangeIndexEntry<TItem> entry) {
        entries.put(entry.getKey().getStart(), entry);
    }

    @Override
    @Nullable
    public TItem get(int key) {
        RangeIndexEntry<TItem> entry = floorEntry(key);

        return entry == null ? null : entry.getValue();
    }

    @Override
    @Nullable
    public RangeIndexEntry<TItem> floorEntry(int key) {
        // An exact start match wins. Otherwise the entry with the greatest start below key is
        // returned only if its end reaches key. With [2..5] and [8..9], key 4 gives [2..5], while
        // key 6 gives null because 5 < 6.
        RangeIndexEntry<TItem> entry = entries.get(key);

        if (entry != null)
            return entry;

        Map.Entry<Integer, RangeIndexEntry<TItem>> floorEntry = entries.lowerEntry(key);

        if (floorEntry == null)
            return null;

        if (floorEntry.getValue().getKey().getEnd() < key)
            return null;

        return floorEntry.getValue();
    }

    @Override
    @Nullable
    public RangeIndexEntry<TItem> higherEntry(int key) {
        // Looks only at starts strictly above key, so the result need not cover key.
        Map.Entry<Integer, RangeIndexEntry<TItem>> entry = entries.higherEntry(key);

        return entry == null ? null : entry.getValue();
    }

    @Override
    @Nullable
    public RangeIndexEntry<TItem> lowerEntry(int key) {
        // Looks only at starts strictly below key, so the result need not cover key.
        Map.Entry<Integer, RangeIndexEntry<TItem>> entry = entries.lowerEntry(key);

        return entry == null ? null : entry.getValue();
    }

    @Override
    public void remove(int key) {
        RangeIndexEntry<TItem> floorEntry = floorEntry(key);

        if (floorEntry != null)
            removePoint(floorEntry, key);
    }

    protected void removeEntry(RangeIndexEntry<TItem> entryToRemove) {
        // The two-argument remove deletes only if that exact entry is mapped at its start. No
        // listener call is made.
        entries.remove(entryToRemove.getKey().getStart(), entryToRemove);
    }

    @Override
    public void shiftRange(int fromKey, int delta, int minValue, int maxValue) {
        // The collection includes an entry that starts before fromKey but reaches it, and such an
        // entry is shifted whole. All entries are removed before any is re-inserted. Otherwise a
        // shifted entry put at a start still held by a later entry would be deleted when that
        // later entry is removed.
        Collection<RangeIndexEntry<TItem>> entriesToShift = entriesInRange(fromKey, Integer.MAX_VALUE).collect(Collectors.toList());
        for (RangeIndexEntry<TItem> range : entriesToShift) {
            notifyChange(range, null);
            entries.remove(range.getKey().getStart());
        }

        for (RangeIndexEntry<TItem> range : entriesToShift) {
            // With delta -5 and minValue 0, [3..8] becomes [-2..3] and is clipped to [0..3].
            // [1..4] becomes [-4..-1] and is dropped. Shifted entries are not merged with their
            // neighbours.
            int rangeStart = range.getKey().getStart() + delta;
            int rangeEnd = range.getKey().getEnd() + delta;

            //фильтруем по границам запрашиваемого диапазона
            if (rangeStart > maxValue || rangeEnd < minValue)
                continue;

            if (rangeStart < minValue)
                rangeStart = minValue;

            if (rangeEnd > maxValue)
                rangeEnd = maxValue;

            RangeIndexEntry<TItem> newValue = range.withFromTo(rangeStart, rangeEnd);
            notifyChange(null, newValue);
            entries.put(newValue.getKey().getStart(), newValue);
        }
    }

    @Override
    public void updateRange(int fromKey, int toKey, UnaryOperator<TItem> entryValueOperator) {
        if (fromKey > toKey) throw new IllegalArgumentException("fromKey > toKey");

        // Only existing entries overlapping the range are passed. The filler yields null, so gaps
        // stay empty.
        applyToEntries(fromKey, toKey, entryValueOperator,
                entriesInRange(fromKey, toKey).collect(Collectors.toList()),
                () -> null);
    }

    @Override
    public void updateRangeOrFill(int fromKey, int toKey, UnaryOperator<TItem> entryValueOperator, Supplier<TItem> entryValueFiller) {
        if (fromKey > toKey) throw new IllegalArgumentException("fromKey > toKey");

        // Probes the operator with a filler value. If the result equals a fresh filler value,
        // filling the gaps would store nothing, so the plain update path is used instead.
        TItem defaultValue1 = entryValueFiller.get();
        TItem result = entryValueOperator.apply(defaultValue1);

        if (Objects.equals(entryValueFiller.get(), result)) {
            updateRange(fromKey, toKey, entryValueOperator);
            return;
        }

        // collectRange adds placeholder entries with a null value for each gap. applyToEntries
        // turns each placeholder into operator(filler()).
        applyToEntries(fromKey, toKey, entryValueOperator,
                collectRange(fromKey, toKey, Function.identity(), (a, b) -> new RangeIndexEntry<>(a, b, null)),
                entryValueFiller);
    }

    @Override
    public void forEachEntry(Consumer<RangeIndexEntry<TItem>> action) {
        entries
                .values()
                .forEach(action);
    }

    @Override
    public void forEach2(BiConsumer<Integer, TItem> action) {
        forEachEntry(entry -> {
            // Calls action once per covered key, so the cost grows with the total width of all
            // ranges, not the entry count.
            for (int i = entry.getKey().getStart(); i <= entry.getKey().getEnd(); i++) {
                action.accept(i, entry.getValue());
            }
        });
    }

    @Override
    public Stream<RangeIndexEntry<TItem>> entriesInRange(int fromKey, int toKey) {
        return streamRange(fromKey, toKey, Function.identity());
    }

    @Override
    public Stream<TItem> valuesInRange(int fromKey, int toKey) {
        return streamRange(fromKey, toKey, RangeIndexEntry::getValue);
    }

    @Override
    public Collection<RangeIndexEntry<TItem>> fillRangeEntries(int fromKey, int toKey, Supplier<TItem> entryValueFiller) {
        // Returns stored entries that overlap the range, not clipped to it, plus a new unstored
        // entry for each gap, each filled with a fresh filler value.
        return collectRange(fromKey, toKey, Function.identity(), (i, i1) -> new RangeIndexEntry<>(i, i1, entryValueFiller.get()));
    }

    @Override
    public Collection<TItem> fillRange(int fromKey, int toKey, Supplier<TItem> entryValueFiller) {
        // Same walk as fillRangeEntries, but yields values only: one filler call per gap.
        return collectRange(fromKey, toKey, RangeIndexEntry::getValue, (ignoreMax, ignoreMin) -> entryValueFiller.get());
    }

    @Override
    public Stream<TItem> valuesStream() {
        return entries
                .values()
                .stream()
                .map(RangeIndexEntry::getValue);
    }

    @Override
    public Stream<RangeIndexEntry<TItem>> entriesStream() {
        return entries
                .values()
                .stream();
    }

    @Override
    public int size() {
        // Counts entries, that is runs, not covered keys.
        return entries.size();
    }

    @Override
    public void copyTo(RangeStorage<TItem> target) {
        // Sends one putRange call per entry, in start order.
        forEachEntry(entry -> target.putRange(entry.getKey().getStart(), entry.getKey().getEnd(), entry.getValue()));
    }

    /**
     * subMap gives the entries starting inside [fromKey..toKey]. An entry starting earlier that
     * still reaches fromKey is prepended. With [1..4] and [6..9], the range (3,7) yields [1..4],
     * [6..9], both unclipped. If the first subMap entry starts exactly at fromKey, no earlier
     * entry can cover it, so the lookup is skipped.
     */
    private <T> Stream<T> streamRange(int fromKey, int toKey, Function<RangeIndexEntry<TItem>, T> mapper) {
        if (fromKey > toKey) throw new IllegalArgumentException("fromKey > toKey");

        NavigableMap<Integer, RangeIndexEntry<TItem>> r = entries.subMap(fromKey, true, toKey, true);

        Stream<T> stream = r.values().stream().map(mapper);

        Map.Entry<Integer, RangeIndexEntry<TItem>> first = r.firstEntry();
        boolean passLeft = first != null && (first.getValue() == null || first.getValue().getKey().getStart() <= fromKey);
        if (!passLeft) {
            Map.Entry<Integer, RangeIndexEntry<TItem>> entry = entries.lowerEntry(fromKey);
            if (entry != null) {
                RangeIndexEntry<TItem> left = entry.getValue();
                if (left != null && left.getKey().getEnd() >= fromKey)
                    stream = Stream.concat(Stream.of(mapper.apply(left)), stream);
            }
        }

        return stream;
    }

    private <T> Collection<T> collectRange(int fromKey, int toKey,
                                           Function<RangeIndexEntry<TItem>, T> mapper,
                                           BiFunction<Integer, Integer, T> rangeFiller) {
        if (fromKey > toKey) throw new IllegalArgumentException("fromKey > toKey");

        // With no entries, the whole range is one gap.
        if (entries.isEmpty())
            return Collections.singleton(rangeFiller.apply(fromKey, toKey));

        List<T> range = new ArrayList<>();
        // Walks from fromKey upward, emitting mapper(entry) for stored entries and rangeFiller(a,
        // b) for each gap, in key order. With [3..4] and [8..9], the range (1,10) gives gap(1,2),
        // [3..4], gap(5,7), [8..9], gap(10,10).
        int wayCounter = fromKey;
        RangeIndexEntry<TItem> item = floorEntry(wayCounter);
        if (item != null) {
            range.add(mapper.apply(item));
            wayCounter = item.getKey().getEnd() + 1;
        }

        while (wayCounter <= toKey) {
            Map.Entry<Integer, RangeIndexEntry<TItem>> newEntry = entries.ceilingEntry(wayCounter);

            if (newEntry == null) {
                range.add(rangeFiller.apply(wayCounter, toKey));
                break;
            }

            if (newEntry.getValue().getKey().getStart() > wayCounter)
                range.add(rangeFiller.apply(wayCounter, Math.min(toKey, newEntry.getValue().getKey().getStart()-1)));

            // An entry starting past toKey ends the walk after its leading gap is emitted.
            if (newEntry.getValue().getKey().getStart() > toKey)
                break;

            range.add(mapper.apply(newEntry.getValue()));

            wayCounter = newEntry.getValue().getKey().getEnd() + 1;
        }

        return range;
    }

    private void applyToEntries(
            int fromKey, int toKey,
            UnaryOperator<TItem> entryValueOperator,
            Collection<RangeIndexEntry<TItem>> collectedEntries,
            Supplier<TItem> defaultValueSupplier) {

        // prev holds the run built so far, clipped to the range. Adjacent equal results extend it,
        // and it is written only when the chain breaks or the loop ends.
        RangeIndexEntry<TItem> prev = null;
        for (RangeIndexEntry<TItem> entryValue : collectedEntries) {
            TItem result;
            if (entryValue.getValue() == null) {
                TItem defaultValue = defaultValueSupplier.get();
                result = entryValueOperator.apply(defaultValue);
            } else {
                // The stored piece is removed whole. Its parts outside [fromKey..toKey] go back
                // with their old value, and only the inside part receives the operator result.
                notifyChange(entryValue, null);
                entries.remove(entryValue.getKey().getStart());

                if (entryValue.getKey().getStart() < fromKey) {
                    RangeIndexEntry<TItem> startPart = entryValue.withFromTo(
                            entryValue.getKey().getStart(), fromKey - 1);

                    notifyChange(null, startPart);
                    entries.put(startPart.getKey().getStart(), startPart);
                }

                if (entryValue.getKey().getEnd() > toKey) {
                    RangeIndexEntry<TItem> endPart = entryValue.withFromTo(
                            toKey + 1, entryValue.getKey().getEnd());

                    notifyChange(null, endPart);
                    entries.put(endPart.getKey().getStart(), endPart);
                }

                result = entryValueOperator.apply(entryValue.getValue());
            }

            // A null result, or one equal to the default, leaves that stretch empty. The run built
            // so far is flushed first because the gap breaks adjacency.
            if (result == null || Objects.equals(result, defaultValueSupplier.get())) {
                if (prev != null) {
                    notifyChange(null, prev);
                    entries.put(prev.getKey().getStart(), prev);
                }
                prev = null;
                continue;
            }

            // Trace with [1..5]=a, [6..8]=b and putRange(3,7,c). The first piece leaves [1..2]=a,
            // and prev becomes [3..5]=c. The second leaves [8..8]=b, and since 5 == 6-1 and the
            // values are equal, prev grows to [3..7]=c.
            int start = Math.max(fromKey, entryValue.getKey().getStart());
            int end = Math.min(toKey, entryValue.getKey().getEnd());
            if (prev == null) {
                prev = new RangeIndexEntry<>(start, end, result);
                continue;
            }

            // prev's value is non-null here because null results never start a run.
            if (prev.getKey().getEnd() == start - 1 && prev.getValue().equals(result)) {
                prev = prev.withFromTo(prev.getKey().getStart(), end);
            } else {
                notifyChange(null, prev);
                entries.put(prev.getKey().getStart(), prev);
                prev = new RangeIndexEntry<>(start, end, result);
            }
        }

        //добавляем последний, если нет в перечислении
        if (prev != null && entries.get(prev.getKey().getStart()) == null) {
            // The final run is only written here, and is skipped if its start is already mapped.
            notifyChange(null, prev);
            entries.put(prev.getKey().getStart(), prev);
        }

        // Results can touch equal-valued entries just outside the bounds. Writing a over [6..8]
        // next to [1..5]=a becomes [1..8] here.
        coalesce(fromKey, toKey);
    }

    // merges entries at the range bounds with adjacent neighbours holding equal values
    private void coalesce(int fromKey, int toKey) {
        // Merges only when the left neighbour ends exactly at fromKey-1. Both entries are removed
        // and replaced by one spanning the neighbour's start to the covering entry's end.
        RangeIndexEntry<TItem> fromKeyEntry = floorEntry(fromKey);
        if (fromKeyEntry != null) {
            Map.Entry<Integer, RangeIndexEntry<TItem>> headEntry = entries.lowerEntry(fromKeyEntry.getKey().getStart());

            if (headEntry != null) {
                RangeIndexEntry<TItem> head = headEntry.getValue();
                if (head.getKey().getEnd() == fromKey - 1 && head.getValue().equals(fromKeyEntry.getValue())) {
                    notifyChange(fromKeyEntry, null);
                    entries.remove(fromKeyEntry.getKey().getStart());
                    notifyChange(head, null);
                    entries.remove(head.getKey().getStart());

                    RangeIndexEntry<TItem> newEntry = head.withFromTo(head.getKey().getStart(), fromKeyEntry.getKey().getEnd());
                    notifyChange(null, newEntry);
                    entries.put(newEntry.getKey().getStart(), newEntry);
                }
            }
        }

        // Mirrors the left side: the entry covering toKey joins a neighbour starting exactly at
        // toKey+1 with an equal value.
        RangeIndexEntry<TItem> toKeyEntry = floorEntry(toKey);
        if (toKeyEntry != null) {
            Map.Entry<Integer, RangeIndexEntry<TItem>> trailingEntry = entries.higherEntry(toKeyEntry.getKey().getEnd());

            if (trailingEntry != null) {
                RangeIndexEntry<TItem> trailing = trailingEntry.getValue();
                if (trailing.getKey().getStart() == toKey + 1 && trailing.getValue().equals(toKeyEntry.getValue())) {
                    notifyChange(toKeyEntry, null);
                    entries.remove(toKeyEntry.getKey().getStart());
                    notifyChange(trailing, null);
                    entries.remove(trailing.getKey().getStart());

                    RangeIndexEntry<TItem> newEntry = trailing.withFromTo(toKeyEntry.getKey().getStart(), trailing.getKey().getEnd());
                    notifyChange(null, newEntry);
                    entries.put(newEntry.getKey().getStart(), newEntry);
                }
            }
        }
    }

    private void notifyChange(RangeIndexEntry<TItem> oldEntry, RangeIndexEntry<TItem> newEntry) {
        if (listener != null) {
            listener.onChange(oldEntry, newEntry);
        }
    }

    private void removePoint(RangeIndexEntry<TItem> floorEntry, int key) {
        // A key outside the entry leaves it untouched.
        if (floorEntry.getKey().getStart() > key || floorEntry.getKey().getEnd() < key)
            return;

        notifyChange(floorEntry, null);
        entries.remove(floorEntry.getKey().getStart());

        // Removing 4 from [2..6] leaves [2..3] and [5..6]. Removing an end key leaves one part,
        // and a one-key entry leaves none.
        if (floorEntry.getKey().getStart() < key) {
            RangeIndexEntry<TItem> startPart = floorEntry.withFromTo(floorEntry.getKey().getStart(), key - 1);
            notifyChange(null, startPart);
            entries.put(startPart.getKey().getStart(), startPart);
        }

        if (floorEntry.getKey().getEnd() > key) {
            RangeIndexEntry<TItem> endPart = floorEntry.withFromTo(key + 1, floorEntry.getKey().getEnd());
            notifyChange(null, endPart);
            entries.put(endPart.getKey().getStart(), endPart);
        }
    }

    private void putValue(int key, TItem newValue) {
        // сужаем диапазон существующего вхождения по ключу
        RangeIndexEntry<TItem> existsKeyEntry = entries.get(key);
        // An entry starting at key with a different value is shrunk to [key+1..end]. That
        // remainder keeps the old value, so the trailing merge below never joins it.
        if (existsKeyEntry != null) {
            if (newValue.equals(existsKeyEntry.getValue()))
                return;
            removePoint(existsKeyEntry, key);
        }

        int newFromKey = key,
                newToKey = key;

        Map.Entry<Integer, RangeIndexEntry<TItem>> leftEntry = entries.lowerEntry(key);
        if (leftEntry != null) {
            RangeIndexEntry<TItem> left = leftEntry.getValue();
            boolean entryContainsKey = left.getKey().getEnd() >= key;
            if (entryContainsKey) {
                if (newValue.equals(left.getValue()))
                    return;

                //сужаем слева
                removePoint(left, key);
                // left still carries its original bounds after removePoint, and its start is
                // always below key. With [1..5]=a, put(3,b) splits it into [1..2] and [4..5], and
                // [3..3]=b fits between with nothing to merge. When key was left's end, execution
                // continues so the new key can merge rightward.
                boolean entryContainsKeyAfter = left.getKey().getStart() < key && key < left.getKey().getEnd();
                if (entryContainsKeyAfter) {
                    //добавляем в середину
                    RangeIndexEntry<TItem> newEntry = new RangeIndexEntry<>(key, key, newValue);
                    notifyChange(null, newEntry);
                    entries.put(newEntry.getKey().getStart(), newEntry);
                    return;
                }
            } else if ((left.getKey().getEnd() == key - 1) && newValue.equals(left.getValue())) {
                //расширяемся, если близок
                notifyChange(left, null);
                entries.remove(left.getKey().getStart());
                newFromKey = left.getKey().getStart();
            }
        }

        Map.Entry<Integer, RangeIndexEntry<TItem>> trailingEntry = entries.higherEntry(key);
        if (trailingEntry != null) {
            RangeIndexEntry<TItem> trailing = trailingEntry.getValue();
            // With [6..9]=b, put(5,b) absorbs it into [..9].
            boolean merge = (trailing.getKey().getStart() == key + 1) && newValue.equals(trailing.getValue());
            if (merge) {
                notifyChange(trailing, null);
                entries.remove(trailingEntry.getKey());
                newToKey = trailing.getKey().getEnd();
            }
        }

        RangeIndexEntry<TItem> newEntry = new RangeIndexEntry<>(newFromKey, newToKey, newValue);
        notifyChange(null, newEntry);
        entries.put(newEntry.getKey().getStart(), newEntry);
    }

    /**
     * A null old entry means an insertion and a null new entry means a removal. A replacement
     * arrives as two calls, removal first.
     */
    public interface ChangeListener2<TItem> {
        void onChange(RangeIndexEntry<TItem> oldEntry, RangeIndexEntry<TItem> newEntry);
    }
}
