package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.Address;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * The merged cell areas of a sheet. Areas do not overlap: storing one removes the areas it intersects.
 */
public class CellsStorage {
    /**
     * Insertion order is kept, so findRange returns the earliest stored area that matches.
     */
    private final Set<Address> areas = new LinkedHashSet<>();

    /** Stores the area when the flag is true, removes it otherwise. */
    public void put(Address area, @Nullable Boolean merged) {
        // A null flag counts as false and removes the area.
        if (Boolean.TRUE.equals(merged)) {
            add(area);
        } else {
            // Only an area equal to the given one is removed; areas merely intersecting it stay.
            areas.remove(area);
        }
    }

    public void add(Address area) {
        // Clearing first keeps areas from overlapping: every stored area the new one touches is
        // dropped before it is added.
        clear(area);
        areas.add(area.internalize());
    }

    /** Stores the area again, in place of the areas it intersects. */
    public void removeDependencies(Address area) {
        add(area);
    }

    /** Removes the areas lying within the range (the area itself when a stored area is given). */
    public void remove(Address range) {
        // The range is the receiver, so an area partly outside the range is kept.
        areas.removeIf(range::contains);
    }

    /** Removes the areas intersecting the range. */
    public void clear(Address range) {
        areas.removeIf(range::intersect);
    }

    public void clear() {
        areas.clear();
    }

    public boolean isEmpty() {
        return areas.isEmpty();
    }

    public int size() {
        return areas.size();
    }

    /** The areas matching the range in the mode: {@link RangeQueryMode#compare(Address, Address)} with the range first. */
    public Stream<Address> query(Address range, RangeQueryMode mode) {
        // The argument order matters for modes that are not symmetric, such as containment.
        return snapshot().stream().filter(area -> mode.compare(range, area));
    }

    @Nullable
    public Address findRange(Address range, RangeQueryMode mode) {
        return query(range, mode).findFirst().orElse(null);
    }

    @Nullable
    public Address find(Address range, RangeQueryMode mode) {
        return findRange(range, mode);
    }

    public boolean containsIn(Address range, RangeQueryMode mode) {
        return query(range, mode).findAny().isPresent();
    }

    public boolean contains(Address range, RangeQueryMode mode) {
        return containsIn(range, mode);
    }

    public boolean hasCellsInRange(Address range, RangeQueryMode mode) {
        return containsIn(range, mode);
    }

    public Stream<Address> streamIntersecting(Address range) {
        return query(range, RangeQueryMode.INTERSECT);
    }

    public List<Address> findIntersecting(Address range) {
        return streamIntersecting(range).collect(Collectors.toList());
    }

    /** The areas intersecting the range. */
    public Stream<Address> addresses(Address range) {
        return streamIntersecting(range);
    }

    /** The areas lying within the range. */
    public Stream<Address> cellsIn(Address range) {
        return query(range, RangeQueryMode.QUERY_AREA_CONTAINS_KEY);
    }

    public Stream<Address> stream() {
        return snapshot().stream();
    }

    public void forEachCell(BiConsumer<Address, Boolean> action) {
        // Every stored area is reported with TRUE, the flag put uses to store it.
        snapshot().forEach(area -> action.accept(area, Boolean.TRUE));
    }

    // a copy, so callers may change the storage while consuming the result
    private List<Address> snapshot() {
        return new ArrayList<>(areas);
    }
}
