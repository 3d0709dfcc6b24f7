package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.ReferenceOffset;

/**
 * Resolves relative formula references against the cell that holds the formula.
 */
public final class ReferenceResolver {

    private ReferenceResolver() {
    }

    /** The absolute cells a reference points to, seen from the target cell. */
    public static Address resolveRange(Reference ref, PointAddress target) {
        CellAddress from = ref.getFrom();
        // A single-cell reference has no end cell, so it resolves to a one-cell range that starts
        // and ends at the same cell.
        CellAddress to = ref instanceof RangeReference ? ((RangeReference) ref).getTo() : from;
        return AddressUtils.toAddress(target, from, to);
    }

    /** The offset from the target cell to the cell the reference resolves to. */
    public static ReferenceOffset offsetTo(PointAddress target, CellAddress reference) {
        CellAddress resolved = AddressUtils.resolveCellAddress(target, reference);
        // The offset is the resolved cell minus the target, column first. For example, target
        // column 3 and a reference resolving to column 5 give +2 columns.
        return new ReferenceOffset(resolved.getColumn().getValue() - target.getColumnIndex(),
                resolved.getRow().getValue() - target.getRowIndex());
    }
}
