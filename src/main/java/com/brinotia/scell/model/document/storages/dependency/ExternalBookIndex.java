package com.brinotia.scell.model.document.storages.dependency;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The books a workbook links to, by path, each with the lookup of its sheets.
 */
public class ExternalBookIndex {
    /**
     * Keeps books in the order they were registered; registering a path again replaces its lookup
     * without moving it.
     */
    private final Map<String, SheetLookup> books = new LinkedHashMap<>();

    public void register(String bookPath, SheetLookup lookup) {
        books.put(bookPath, lookup);
    }

    public void unregister(String bookPath) {
        books.remove(bookPath);
    }

    @Nullable
    public SheetLookup getSheetLookup(@Nullable String bookPath) {
        // A null path gives null without reaching the map.
        return bookPath == null ? null : books.get(bookPath);
    }

    public boolean contains(String bookPath) {
        return books.containsKey(bookPath);
    }
}
