package com.brinotia.scell.model.document.storages.dependency;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Objects;

/**
 * A place in the dependency graph: a formula cell, or a range that formulas refer to, on a sheet.
 */
public final class DependencyReference {
    private final int sheetId;
    private final Address range;

    public DependencyReference(int sheetId, Address range) {
        this.sheetId = sheetId;
        // A null range is refused here, so equals and hashCode never meet one.
        this.range = Objects.requireNonNull(range);
    }

    public int getSheetId() {
        return sheetId;
    }

    public int getSheet() {
        return sheetId;
    }

    public Address getRange() {
        return range;
    }

    /** The cell the reference stands at (the top-left cell of its range). */
    public PointAddress getAddress() {
        return range.getTopLeft();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DependencyReference)) {
            return false;
        }
        DependencyReference other = (DependencyReference) o;
        // Ranges are compared with sameAs, so two references are equal even when their Address
        // objects are distinct.
        return sheetId == other.sheetId && range.sameAs(other.range);
    }

    @Override
    public int hashCode() {
        // Hashes the four bounds, so references that sameAs calls equal also hash alike.
        return Objects.hash(sheetId, range.getTop(), range.getLeft(), range.getBottom(), range.getRight());
    }

    @Override
    public String toString() {
        return sheetId + "!" + range.toA1String();
    }
}
