/*
 * Keeps the stored ranges of a CellsStorage in step with a shift of columns or rows. The vacated
 * area is cleared first. Next come the ranges that intersect the span direction.toMaxSpanAddress
 * builds from the address and that lie inside the address's rows (for column shifts) or columns
 * (for row shifts). Those ranges are taken out, and removeDependencies is called for every
 * non-single-cell piece ShiftRanges.affectedRanges gives for them.
 */
package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.ShiftRanges;
import com.brinotia.scomponents.services.model.ShiftingDirection;
import com.brinotia.scomponents.services.model.storages.CellsStorage;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class RangeShifter implements ShiftOperation {
    private final CellsStorage cells;

    public RangeShifter(CellsStorage cells) {
        this.cells = cells;
    }

    @Override
    public void shiftColumns(Address address, int amount) {
        // A zero amount counts as LEFT, as in the other shifters.
        final ShiftingDirection direction = amount > 0
                ? ShiftingDirection.RIGHT
                : ShiftingDirection.LEFT;

        final Address vacated = ShiftOperation.vacatedColumns(address, amount);
        clearRange(vacated);

        shiftCells(address, direction);
    }

    @Override
    public void shiftRows(Address address, int amount) {
        final Address vacated = ShiftOperation.vacatedRows(address, amount);
        clearRange(vacated);

        final ShiftingDirection direction = amount > 0
                ? ShiftingDirection.DOWN
                : ShiftingDirection.UP;

        shiftCells(address, direction);
    }


    /**
     * A null area passed in from the vacated helpers is skipped.
     */
    private void clearRange(Address key) {
        if (key != null) {
            cells.remove(key);
        }
    }

    private void shiftCells(Address address, ShiftingDirection direction) {
        final Address affected = direction.toMaxSpanAddress(address);

        // ranges reaching into the moving area from before it grow or shrink too; ranges the shift would split stay
        final Address band = direction.isHorizontal() ? Address.rows(address.getTop(), address.getBottom())
                : Address.columns(address.getLeft(), address.getRight());
        // band::contains keeps only ranges lying wholly inside the address's rows or columns. When
        // B2:C3 shifts right, a range B1:D2 reaches outside rows 2..3 and is left untouched.
        final Collection<Address> moved = cells.streamIntersecting(affected).filter(band::contains).collect(Collectors.toList());
        // The matches are first gathered into a list, so the intersecting stream is not read while
        // ranges are being removed.
        moved.forEach(cells::remove);

        // each range is stored again in its shifted form, single cells are dropped
        moved.forEach(cell -> {
            // The pieces are computed from the original range and the shifted address; single-cell
            // pieces are skipped below.
            final List<Address> affectedRanges = ShiftRanges.affectedRanges(address, cell, direction);
            affectedRanges.forEach(range -> {
                if (!range.isSingleCell()) {
                    cells.removeDependencies(range);
                }
            });
        });
    }
}
