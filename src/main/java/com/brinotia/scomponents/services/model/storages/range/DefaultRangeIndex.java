/*
 * Stores values keyed by address in a LinkedHashMap, so reads come back in insertion order and
 * adding an address already present replaces its value in place. Every read first copies the
 * matching entries into a list of immutable entries, so callers may add or remove while they
 * stream or iterate. Undo support comes from UndoManager: curState hands out a copy of the map and
 * applyState swaps a saved map in.
 */
package com.brinotia.scomponents.services.model.storages.range;

import com.brinotia.scomponents.helper.UndoManager;
import java.util.AbstractMap;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * Range index keeping entries ordered by insertion; queries scan the entries whose bounds
 * intersect the area. Undo states are snapshots of the entries.
 */
public class DefaultRangeIndex<V> extends UndoManager<Map<Address, V>> implements RangeIndex<V> {
    /**
     * Not final, since applyState replaces the whole map with a saved state.
     */
    private Map<Address, V> entries = new LinkedHashMap<>();

    @Override
    public void add(Address address, V value) {
        entries.put(address, value);
    }

    @Override
    public void remove(Address address) {
        entries.remove(address);
    }

    @Override
    public void removeEntry(Address address, V value) {
        // Removes only when the stored value equals the given one; containsKey tells a stored null
        // from an absent address, and Objects.equals lets a null argument match a stored null.
        if (entries.containsKey(address) && Objects.equals(entries.get(address), value)) {
            entries.remove(address);
        }
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public Stream<Map.Entry<Address, V>> entries() {
        return snapshot(null).stream();
    }

    @Override
    public Stream<Map.Entry<Address, V>> entriesIn(Address area) {
        return snapshot(area).stream();
    }

    @Override
    public Stream<V> valuesIn(Address area) {
        return entriesIn(area).map(Map.Entry::getValue);
    }

    @Override
    public Stream<V> valuesAt(PointAddress point) {
        // The point is used as an area, so this yields every entry whose address intersects that
        // one cell.
        return valuesIn(point);
    }

    @Override
    public void forEach(BiConsumer<Address, V> code) {
        snapshot(null).forEach(e -> code.accept(e.getKey(), e.getValue()));
    }

    // a copy, so callers may modify the index while consuming the result
    private List<Map.Entry<Address, V>> snapshot(Address area) {
        List<Map.Entry<Address, V>> result = new ArrayList<>();
        for (Map.Entry<Address, V> e : entries.entrySet()) {
            if (area == null || area.intersect(e.getKey())) {
                result.add(new AbstractMap.SimpleImmutableEntry<>(e.getKey(), e.getValue()));
            }
        }
        return result;
    }

    @Override
    protected Map<Address, V> curState() {
        // A copy, so later changes to the live map leave the saved state as it was.
        return new LinkedHashMap<>(entries);
    }

    @Override
    protected Map<Address, V> applyState(Map<Address, V> state) {
        Map<Address, V> previous = entries;
        // The saved map itself becomes the live one, not a copy, and the replaced map is handed
        // back to UndoManager.
        entries = state;
        return previous;
    }
}
