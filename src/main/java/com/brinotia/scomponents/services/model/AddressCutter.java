/*
 * Subtracts a hole from a source address and returns what is left as at most four non-overlapping
 * rectangles: a full-width strip above the overlap, side strips spanning only the overlap's rows,
 * and a full-width strip below.
 */
package com.brinotia.scomponents.services.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Cuts one address out of another, returning the rectangles that remain.
 */
public final class AddressCutter {
    private AddressCutter() {
    }

    /**
     * With no overlap the source comes back alone in an immutable list. Example: source A1:C3 and
     * hole B2 give A1:C1, A2, C2 and A3:C3. A hole covering the whole source gives an empty list.
     */
    public static Collection<Address> cut(Address source, Address hole) {
        Address part = source.intersectsIn(hole);
        if (part == null) {
            return Collections.singletonList(source);
        }
        List<Address> result = new ArrayList<>(4);
        if (source.getTop() < part.getTop()) {
            result.add(Address.address(source.getTop(), source.getLeft(), part.getTop() - 1, source.getRight()));
        }
        if (source.getLeft() < part.getLeft()) {
            result.add(Address.address(part.getTop(), source.getLeft(), part.getBottom(), part.getLeft() - 1));
        }
        if (part.getRight() < source.getRight()) {
            result.add(Address.address(part.getTop(), part.getRight() + 1, part.getBottom(), source.getRight()));
        }
        if (part.getBottom() < source.getBottom()) {
            result.add(Address.address(part.getBottom() + 1, source.getLeft(), source.getBottom(), source.getRight()));
        }
        return result;
    }
}
