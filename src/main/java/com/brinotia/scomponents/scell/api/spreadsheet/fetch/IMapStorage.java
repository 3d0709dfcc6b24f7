/*
 * Read-only queries over items keyed by range address. Each query returns a stream, either of bare
 * items or of address-item entries; asMap gives the same data as a map instead.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.fetch;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;

import java.util.Map;
import java.util.stream.Stream;

/**
 * Read access to the items of a worksheet stored by their range address.
 */
public interface IMapStorage<TItem> {

    Stream<TItem> all();

    Stream<IEntry<IRangeAddress, TItem>> allEntries();

    Stream<IEntry<IRangeAddress, TItem>> findIntersectingEntries(IRangeAddress rangeAddress);

    Stream<TItem> findIntersecting(IRangeAddress rangeAddress);

    Stream<IEntry<IRangeAddress, TItem>> findContainingEntries(IRangeAddress rangeAddress);

    Stream<TItem> findContaining(IRangeAddress rangeAddress);

    Map<IRangeAddress, TItem> asMap();
}
