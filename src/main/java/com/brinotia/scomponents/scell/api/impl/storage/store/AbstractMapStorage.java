/*
 * Base for read-only API storages. A Source yields model entries keyed by sheet addresses, and
 * each query turns every kept entry into an API entry whose key is the A1 range address and whose
 * value comes from the subclass's converter. Whole-sheet queries ask the source for Address.all().
 * Range queries ask the source for the range and then filter again by intersection or containment,
 * so a source may return more than the range. The value-only queries and asMap are built on these
 * entry streams.
 */
package com.brinotia.scomponents.scell.api.impl.storage.store;

import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.impl.data.EntryImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;
import com.brinotia.scomponents.services.model.Address;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * An {@link IMapStorage} over model items: the source gives the model entries of a range,
 * the converter turns a model item into the API item.
 */
public abstract class AbstractMapStorage<TItem, TModel, TKey extends Address> implements IMapStorage<TItem> {

    /**
     * Gives the model entries whose address intersects a range.
     */
    public interface Source<TModel, TKey extends Address> {
        Stream<Map.Entry<TKey, TModel>> entries(Address range);
    }

    private final Source<TModel, TKey> source;

    protected AbstractMapStorage(final Source<TModel, TKey> source) {
        this.source = source;
    }

    protected abstract Function<TModel, TItem> getConverter();

    @Override
    public Stream<TItem> all() {
        return allEntries().map(IEntry::getValue);
    }

    @Override
    public Stream<IEntry<IRangeAddress, TItem>> allEntries() {
        return toEntries(source.entries(Address.all()));
    }

    @Override
    public Stream<IEntry<IRangeAddress, TItem>> findIntersectingEntries(final IRangeAddress rangeAddress) {
        final Address range = A1NotationConverter.toAddress(rangeAddress);
        return toEntries(source.entries(range).filter(e -> e.getKey().intersect(range)));
    }

    @Override
    public Stream<TItem> findIntersecting(final IRangeAddress rangeAddress) {
        return findIntersectingEntries(rangeAddress).map(IEntry::getValue);
    }

    @Override
    public Stream<IEntry<IRangeAddress, TItem>> findContainingEntries(final IRangeAddress rangeAddress) {
        final Address range = A1NotationConverter.toAddress(rangeAddress);
        // Keeps only entries lying wholly inside the range, which is stricter than the intersect
        // test above; the test here is called on the range, while the intersect test is called on
        // the entry's key.
        return toEntries(source.entries(range).filter(e -> range.contains(e.getKey())));
    }

    @Override
    public Stream<TItem> findContaining(final IRangeAddress rangeAddress) {
        return findContainingEntries(rangeAddress).map(IEntry::getValue);
    }

    @Override
    public Map<IRangeAddress, TItem> asMap() {
        // Insertion-ordered, so the map iterates in the source's stream order, and an address
        // repeated by the source keeps its last value.
        final Map<IRangeAddress, TItem> result = new LinkedHashMap<>();
        allEntries().forEach(e -> result.put(e.getKey(), e.getValue()));
        return result;
    }

    private Stream<IEntry<IRangeAddress, TItem>> toEntries(final Stream<Map.Entry<TKey, TModel>> entries) {
        // The converter is fetched once per query and reused for every entry, and conversion runs
        // lazily as the stream is consumed.
        final Function<TModel, TItem> converter = getConverter();
        return entries.<IEntry<IRangeAddress, TItem>>map(e -> new EntryImpl<>(A1NotationConverter.toRangeAddress(e.getKey()), converter.apply(e.getValue())));
    }
}
