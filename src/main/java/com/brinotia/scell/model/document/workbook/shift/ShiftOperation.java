package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scomponents.services.model.Address;

import org.jetbrains.annotations.Nullable;

/**
 * One part of a sheet (cells, ranges, formats, dependencies) that moves when cells are inserted or deleted.
 * A positive amount inserts cells at the address, a negative one deletes the cells of the address.
 */
public interface ShiftOperation {

    void shiftColumns(Address address, int amount);

    void shiftRows(Address address, int amount);

    /**
     * The columns whose cells are lost: the deleted columns for a negative amount, the columns pushed
     * beyond the last column of the sheet for a positive one; null for no shift.
     */
    @Nullable
    static Address vacatedColumns(Address address, int amount) {
        if (amount < 0) {
            // Example: deleting 3 columns from column 5 gives columns 5 to 7, clamped at the last
            // column.
            int right = Math.min(Address.MAX_COLUMN, address.getLeft() - amount - 1);
            return address.withRight(right);
        }
        if (amount > 0) {
            // Example: inserting 2 columns gives the last two columns of the sheet, which are
            // pushed off it. The max clamps when the amount exceeds the sheet width.
            int left = Math.max(Address.MIN_COLUMN, Address.MAX_COLUMN - amount + 1);
            return address.withRight(Address.MAX_COLUMN).withLeft(left);
        }
        return null;
    }

    /** Like {@link #vacatedColumns(Address, int)} for rows. */
    @Nullable
    static Address vacatedRows(Address address, int amount) {
        if (amount < 0) {
            int bottom = Math.min(Address.MAX_ROW, address.getTop() - amount - 1);
            return address.withBottom(bottom);
        }
        if (amount > 0) {
            int top = Math.max(Address.MIN_ROW, Address.MAX_ROW - amount + 1);
            return address.withBottom(Address.MAX_ROW).withTop(top);
        }
        return null;
    }
}
