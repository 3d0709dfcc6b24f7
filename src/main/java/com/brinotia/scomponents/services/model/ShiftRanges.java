package com.brinotia.scomponents.services.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Computes where a range goes when the cells of an address are inserted or deleted.
 * Inserting moves the cells at and after the address by its size; a range that starts before
 * the insertion point and reaches it grows. Deleting removes the cells of the address and moves
 * the following cells back. Parts of the range outside the rows (columns) of the address do
 * not move.
 */
public final class ShiftRanges {
    private ShiftRanges() {
    }

    public static List<Address> affectedRanges(Address shifted, Address range, ShiftingDirection direction) {
        // A range that misses the area from the address to the sheet edge does not move and comes
        // back alone.
        if (!direction.toMaxSpanAddress(shifted).intersect(range)) {
            return Collections.singletonList(range);
        }
        boolean horizontal = direction.isHorizontal();
        int bandStart = horizontal ? shifted.getTop() : shifted.getLeft();
        int bandEnd = horizontal ? shifted.getBottom() : shifted.getRight();
        int rangeBandStart = horizontal ? range.getTop() : range.getLeft();
        int rangeBandEnd = horizontal ? range.getBottom() : range.getRight();

        List<Address> result = new ArrayList<>(3);
        // parts of the range outside the band keep their place
        if (rangeBandStart < bandStart) {
            result.add(band(range, horizontal, rangeBandStart, bandStart - 1));
        }
        if (rangeBandEnd > bandEnd) {
            result.add(band(range, horizontal, bandEnd + 1, rangeBandEnd));
        }
        // Only this part, within the rows (columns) of the address, shifts; the parts outside come
        // first in the result.
        Address inside = band(range, horizontal, Math.max(bandStart, rangeBandStart), Math.min(bandEnd, rangeBandEnd));

        int start = horizontal ? inside.getLeft() : inside.getTop();
        int end = horizontal ? inside.getRight() : inside.getBottom();
        int from = horizontal ? shifted.getLeft() : shifted.getTop();
        int to = horizontal ? shifted.getRight() : shifted.getBottom();
        int size = to - from + 1;
        int max = horizontal ? Address.MAX_COLUMN : Address.MAX_ROW;

        int newStart;
        int newEnd;
        if (direction.isInsertion()) {
            // Inserting columns C..D (size 2) before range B..E: B is before C and stays, E moves
            // to G, giving B..G.
            newStart = start >= from ? start + size : start;
            newEnd = end >= from ? end + size : end;
            // A part pushed wholly past the sheet edge is dropped; one reaching past it is cut at
            // the edge.
            if (newStart > max) {
                return result;
            }
            newEnd = Math.min(newEnd, max);
        } else {
            // Deleting C..D from B..E gives B..C, as ends inside the deleted cells snap to its
            // edges; C..D alone ends before it starts and is dropped, so the list may be empty.
            newStart = start < from ? start : (start > to ? start - size : from);
            newEnd = end < from ? end : (end > to ? end - size : from - 1);
            if (newEnd < newStart) {
                return result;
            }
        }
        result.add(horizontal ? inside.withColumns(newStart, newEnd) : inside.withRows(newStart, newEnd));
        return result;
    }

    private static Address band(Address range, boolean horizontal, int start, int end) {
        return horizontal ? range.withRows(start, end) : range.withColumns(start, end);
    }
}
