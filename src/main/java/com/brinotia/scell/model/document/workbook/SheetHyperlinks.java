package com.brinotia.scell.model.document.workbook;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scomponents.services.model.Address;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * The hyperlinks of a sheet, each over the range it was set on.
 */
public class SheetHyperlinks {

    private final Map<Address, HyperlinkProvider> links = new LinkedHashMap<>();

    /** The link whose range holds the top-left cell of the address; null if none. */
    @Nullable
    public HyperlinkProvider find(Address address) {
        Address cell = address.getTopLeft();
        // When ranges overlap, the link set earliest wins, because entries are kept in insertion
        // order.
        for (Map.Entry<Address, HyperlinkProvider> entry : links.entrySet()) {
            if (entry.getKey().contains(cell)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The links whose ranges meet the address. */
    public Stream<Map.Entry<Address, HyperlinkProvider>> streamHyperlinkEntries(Address address) {
        // Matches are gathered into a list first, so the returned stream doesn't read the map
        // while it changes.
        List<Map.Entry<Address, HyperlinkProvider>> found = new ArrayList<>();
        links.forEach((range, link) -> {
            if (range.intersect(address)) {
                found.add(new AbstractMap.SimpleImmutableEntry<>(range, link));
            }
        });
        return found.stream();
    }

    public Stream<Map.Entry<Address, HyperlinkProvider>> entriesIn(Address address) {
        return streamHyperlinkEntries(address);
    }

    public Stream<Map.Entry<Address, HyperlinkProvider>> getEntries() {
        // Streams a copy of the entry set, so callers may put or remove links while consuming it.
        return new ArrayList<>(links.entrySet()).stream();
    }

    /** The ranges of the links that meet the address. */
    public Stream<Address> areasIn(Address address) {
        return streamHyperlinkEntries(address).map(Map.Entry::getKey);
    }

    /** Sets the link over the range, replacing the links whose ranges it covers; null removes the links met. */
    public void put(Address range, @Nullable HyperlinkProvider link) {
        if (link == null) {
            // A null link removes every link whose range meets the range, even ones it only partly
            // covers.
            remove(range);
            return;
        }
        // Only links whose ranges lie inside the new range are dropped. Partly overlapping links
        // stay, and find still returns them first for the cells both share.
        links.keySet().removeIf(range::contains);
        links.put(range, link);
    }

    /** Removes the links whose ranges meet the address. */
    public void remove(Address address) {
        links.keySet().removeIf(range -> range.intersect(address));
    }

    public boolean isEmpty() {
        return links.isEmpty();
    }

    public void clear() {
        links.clear();
    }
}
