/*
 * Immutable value key that pairs a drawing's anchor with its z-index. equals and hashCode both use
 * both fields, so the same anchor at a different z-index is a different key.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel;

import com.brinotia.scomponents.services.model.drawing.Anchor;

import java.util.Objects;

/**
 * Key of a drawing in the caches of the drawing layer: its anchor and its z-index on the sheet.
 */
public final class AnchorCacheViewKey {
    private final Anchor anchor;
    private final int zIndex;

    public AnchorCacheViewKey(Anchor anchor, int zIndex) {
        // A null anchor is rejected here, which lets equals and hashCode call anchor methods
        // without checks.
        this.anchor = Objects.requireNonNull(anchor, "anchor");
        this.zIndex = zIndex;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public int getZIndex() {
        return zIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnchorCacheViewKey)) {
            return false;
        }
        AnchorCacheViewKey other = (AnchorCacheViewKey) o;
        return zIndex == other.zIndex && anchor.equals(other.anchor);
    }

    @Override
    public int hashCode() {
        // Example: an anchor hash of 5 and z-index 2 give 31 * 5 + 2 = 157. Integer overflow
        // wraps, which is harmless for a hash.
        return 31 * anchor.hashCode() + zIndex;
    }

    @Override
    public String toString() {
        return "AnchorCacheViewKey{" + zIndex + ", " + anchor + "}";
    }
}
