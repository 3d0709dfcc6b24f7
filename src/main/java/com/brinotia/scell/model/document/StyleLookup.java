/*
 * Maps a sheet name to its StyleResolver; lookupDefault asks with a null name for the default
 * resolver.
 */
package com.brinotia.scell.model.document;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface StyleLookup {
    @Nullable
    StyleResolver lookup(@Nullable String sheetName);

    /** @return default StyleResolver. */
    default StyleResolver lookupDefault() {
        return lookup(null);
    }
}
