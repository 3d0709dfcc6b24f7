/*
 * Abstract base for working out how a reference moves. A subclass implements calculate, which
 * returns a ReferenceOffset for a reference as seen from a formula's cell. It uses the protected
 * helpers to test whether a point, or the range a reference factory builds, touches the rows or
 * columns of the changed area. The constructor fixes the origin, area, offset and size limits
 * once, and every call on that instance shares them.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.ReferenceFactory;
import com.brinotia.scomponents.services.model.ReferenceOffset;

/**
 * Computes how a reference moves when the cells of {@link #changedArea} are inserted, removed or moved
 * by {@link #offset}.
 */
public abstract class ShiftCalculator {
    protected final PointAddress origin;
    protected final Address changedArea;
    protected final ReferenceOffset offset;
    protected final int maxRows;
    protected final int maxColumns;

    protected ShiftCalculator(PointAddress origin, Address self, ReferenceOffset offset, int maxRows, int maxColumns) {
        this.origin = origin;
        // The constructor's self parameter becomes the changed area that every row and column test
        // below compares against.
        this.changedArea = self;
        this.offset = offset;
        this.maxRows = maxRows;
        this.maxColumns = maxColumns;
    }

    public abstract ReferenceOffset calculate(PointAddress originalTarget, CellAddress targetBase, Reference ref);

    protected boolean isRowChanged(PointAddress point) {
        // Both ends are inclusive: with changed rows 5 to 8, rows 5 and 8 count as changed and row
        // 9 does not.
        return point.getRowIndex() >= changedArea.getTop() && point.getRowIndex() <= changedArea.getBottom();
    }

    protected boolean isColumnChanged(PointAddress point) {
        return point.getColumnIndex() >= changedArea.getLeft() && point.getColumnIndex() <= changedArea.getRight();
    }

    protected boolean hasChangedRows(ReferenceFactory refFactory) {
        Address range = refFactory.range();
        // Interval overlap test. With range rows 3 to 5 and changed rows 5 to 8, both 3 <= 8 and 5
        // >= 5 hold, so they overlap. With range rows 9 to 12, 9 <= 8 fails, so they do not.
        return range.getTop() <= changedArea.getBottom() && range.getBottom() >= changedArea.getTop();
    }

    protected boolean hasChangedColumns(ReferenceFactory refFactory) {
        Address range = refFactory.range();
        return range.getLeft() <= changedArea.getRight() && range.getRight() >= changedArea.getLeft();
    }
}
