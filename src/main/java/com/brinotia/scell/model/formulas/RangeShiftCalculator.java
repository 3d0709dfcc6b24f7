/*
 * Computes the ReferenceOffset (columns, rows) by which a range reference must move when rows or
 * columns change. It relies on the inherited offset, changedArea and row/column predicates.
 * calculate resolves the range before the shift and moves the target to targetBase. It then gets
 * each axis's shift, which is zero unless the offset has a nonzero count on that axis. Absolute
 * coordinates use computeAbsoluteShift and relative ones use computeShift. Finally, a nonzero
 * offset on one axis replaces the other axis's shift with an edge adjustment.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.services.formulas.expr.eval.ref.AbsRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.ReferenceFactory;
import com.brinotia.scomponents.services.model.ReferenceOffset;

public class RangeShiftCalculator extends ShiftCalculator {


    public RangeShiftCalculator(PointAddress origin, Address self, ReferenceOffset offset, int maxRows, int maxColumns) {
        super(origin, self, offset, maxRows, maxColumns);
    }

    /**
     * Both axis shifts are computed first and then may be overwritten. With columns=2 and rows=0,
     * the row shift from computeRowShift is 0 and is then replaced by rowEdgeAdjustment. If both
     * counts are nonzero, both results come from the edge adjustments.
     */
    @Override
    public ReferenceOffset calculate(PointAddress originalTarget, CellAddress targetBase, Reference ref) {

        final Address rangeBeforeShift = ReferenceResolver.resolveRange(ref, originalTarget);

        // getStart is called on the prefix directly, so the reference must carry a non-null prefix
        // here.
        final ReferenceFactory refFactory = new ReferenceFactory(ref.getPrefix().getStart(), rangeBeforeShift);

        // newTarget is the original target moved by its offset to targetBase. The shift helpers
        // compare its index with the original one.
        final PointAddress newTarget = PointStreams.offsetPoint(originalTarget, ReferenceResolver.offsetTo(originalTarget, targetBase));
        int columnShift = this.computeColumnShift(originalTarget, targetBase, refFactory, newTarget);
        int rowShift = this.computeRowShift(originalTarget, targetBase, refFactory, newTarget);

        if (offset.getColumns() != 0) {
            rowShift = rowEdgeAdjustment(newTarget, refFactory);
        }

        if (offset.getRows() != 0) {
            columnShift = columnEdgeAdjustment(newTarget, refFactory);
        }
        return new ReferenceOffset(columnShift, rowShift);
    }

    /**
     * The kind of targetBase's row coordinate decides the formula: an absolute row ignores the
     * original index, and a relative row compares old and new positions.
     */
    private int computeRowShift(PointAddress originalTarget, CellAddress targetBase,
                                ReferenceFactory refFactory, PointAddress newTarget) {
        int rowShift = 0;
        if (offset.getRows() != 0) {
            if (targetBase.getRow() instanceof AbsRefCoord) {
                rowShift = absoluteRowShift(newTarget, refFactory);
            } else {
                rowShift = rowShiftInRange(originalTarget, newTarget, refFactory);
            }
        }
        return rowShift;
    }

    private int computeColumnShift(PointAddress originalTarget, CellAddress targetBase,
                                   ReferenceFactory refFactory, PointAddress newTarget) {
        int columnShift = 0;
        if (offset.getColumns() != 0) {
            if (targetBase.getColumn() instanceof AbsRefCoord) {
                columnShift = absoluteColumnShift(newTarget, refFactory);
            } else {
                columnShift = columnShiftInRange(originalTarget, newTarget, refFactory);
            }
        }
        return columnShift;
    }

    /**
     * Passes two flags from the inherited predicates: whether the original target's row is
     * changed, and whether the pre-shift range has changed rows.
     */
    private int rowShiftInRange(PointAddress originalTarget, PointAddress newTarget, ReferenceFactory refFactory) {
        final boolean oldAbs = isRowChanged(originalTarget);
        final boolean newAbs = hasChangedRows(refFactory);

        return computeShift(originalTarget.getRowIndex(), newTarget.getRowIndex(),
                oldAbs, newAbs,
                refFactory.range().getTop(), changedArea.getTop(), changedArea.getBottom(),
                offset.getRows()
        );
    }

    private int absoluteRowShift(PointAddress newTarget, ReferenceFactory refFactory) {
        final boolean newAbs = hasChangedRows(refFactory);
        return computeAbsoluteShift(newTarget.getRowIndex(), newAbs,
                refFactory.range().getTop(), changedArea.getTop(), changedArea.getBottom(),
                offset.getRows());
    }

    private int columnShiftInRange(PointAddress originalTarget, PointAddress newTarget, ReferenceFactory refFactory) {
        final boolean oldAbs = isColumnChanged(originalTarget);
        final boolean newAbs = hasChangedColumns(refFactory);

        return computeShift(originalTarget.getColumnIndex(), newTarget.getColumnIndex(),
                oldAbs, newAbs,
                refFactory.range().getLeft(), changedArea.getLeft(), changedArea.getRight(),
                offset.getColumns());
    }

    private int absoluteColumnShift(PointAddress newTarget, ReferenceFactory refFactory) {
        final boolean newAbs = hasChangedColumns(refFactory);
        return computeAbsoluteShift(newTarget.getColumnIndex(), newAbs,
                refFactory.range().getLeft(), changedArea.getLeft(), changedArea.getRight(),
                offset.getColumns());
    }

    /**
     * The cases are tested in order and the first return wins. A case whose flags match no return
     * falls through to the next. Example: frozenFrom=3, frozenTo=5, oldIdx=7, newIdx=4, firstIdx=4
     * with both flags set skips the first three cases. In the middle case it returns (5-4)+1 = 2.
     */
    private static int computeShift(int oldIdx, int newIdx,
                                    boolean oldAbs, boolean newAbs,
                                    int firstIdx, int frozenFrom, int frozenTo,
                                    int insOrRm) {
        int shift;

        // Insertion or removal is outside of the changed intervals
        if (frozenTo < oldIdx && frozenTo < newIdx) {
            if (oldAbs && !newAbs) {
                return -insOrRm;
            }
            if (!oldAbs && newAbs) {
                return insOrRm;
            }
        }
        // Insertion or removal is above the changed intervals
        if (oldIdx <= frozenFrom && frozenTo < newIdx) {
            if (newAbs) {
                return insOrRm;
            }
        }
        // Insertion or removal is below the changed intervals
        if (newIdx < frozenFrom && frozenTo < oldIdx) {
            if (oldAbs) {
                return -insOrRm;
            }
        }
        // Insertion or removal is in the middle of the changed intervals

        if (frozenFrom <= newIdx && newIdx <= frozenTo && frozenTo < oldIdx) {
            // Range below another reference
            if (oldAbs && !newAbs) {
                return -insOrRm;
            }
            if (newAbs && oldAbs) {
                shift = frozenTo - newIdx;
                return shift + (newIdx == firstIdx ? 1 : 0);
            } else if (newAbs) {
                shift = frozenFrom - newIdx;
                return shift + (newIdx == firstIdx ? 0 : -1);
            }
        }

        // Range above another reference
        if (oldIdx <= frozenFrom && frozenFrom <= newIdx && newIdx <= frozenTo) {
            if (newAbs) {
                shift = frozenFrom - newIdx;
                return shift + (newIdx == firstIdx ? 0 : -1);
            }
            return 0;
        }
        // Reached when no case returned, for example when both flags are equal in the first case
        // and no later case matches.
        return 0;
    }

    /**
     * && binds tighter than ||, so the result is 0 when newAbs is false or when newIdx is the
     * first index at or before frozenFrom. Up to frozenTo, the shift is measured from frozenFrom.
     * Example: frozenFrom=3, frozenTo=5, newIdx=4, firstIdx=2 gives 3-4-1 = -2. Past frozenTo, the
     * whole insOrRm is returned.
     */
    private static int computeAbsoluteShift(int newIdx, boolean newAbs, int firstIdx,
                                            int frozenFrom, int frozenTo, int insOrRm) {

        if (newIdx <= frozenFrom && newIdx == firstIdx || !newAbs) {
            return 0;
        }
        if (newIdx <= frozenTo) {
            return frozenFrom - newIdx - (firstIdx == newIdx ? 0 : 1);
        }
        return insOrRm;
    }

    /**
     * Gives a nonzero result only when all three predicates hold and the point is a corner of the
     * pre-shift range. Example: changedArea columns 3..5 and range columns 4..6. The top-left
     * corner gives 5-4+1 = 2, and the bottom-right corner gives 3-6-1 = -4.
     */
    private int columnEdgeAdjustment(PointAddress col, ReferenceFactory refFactory) {
        if (hasChangedColumns(refFactory) && isColumnChanged(col) &&
                isRowChanged(col)) {
            if (col.equals(refFactory.range().getTopLeft())) {
                return changedArea.getRight() - refFactory.range().getLeft() + 1;
            }
            if (col.equals(refFactory.range().getBottomRight())) {
                return changedArea.getLeft() - refFactory.range().getRight() - 1;
            }
        }
        return 0;
    }

    /**
     * Mirrors columnEdgeAdjustment on the row axis, using changedArea's top and bottom and the
     * range's top and bottom.
     */
    private int rowEdgeAdjustment(PointAddress col, ReferenceFactory refFactory) {
        if (hasChangedRows(refFactory) && isRowChanged(col) &&
                isColumnChanged(col)) {
            if (col.equals(refFactory.range().getTopLeft())) {
                return changedArea.getBottom() - refFactory.range().getTop() + 1;
            }
            if (col.equals(refFactory.range().getBottomRight())) {
                return changedArea.getTop() - refFactory.range().getBottom() - 1;
            }
        }

        return 0;
    }
}
