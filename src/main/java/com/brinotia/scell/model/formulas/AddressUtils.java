/*
 * Turns formula reference parts into plain index pairs and sheet addresses. A sheet-prefix range
 * becomes a (start, end) pair, or a default pair when the prefix is missing or unbounded. A cell
 * coordinate marked relative is resolved by adding the target cell's index to it. toAddress
 * resolves both corners that way and builds an Address from them.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.AbsRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RelRefCoord;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import org.jetbrains.annotations.Nullable;

public class AddressUtils {

    private AddressUtils() {
    }

    /**
     * Uses only the reference's prefix range, so a reference with no prefix or an unbounded one
     * yields (defaultIdx, defaultIdx).
     */
    public static IntegerPair referenceToRange(Reference ref, int defaultIdx) {
        return coordsToRange(ref.getPrefix(), defaultIdx);
    }

    /**
     * When coords is null or unbounded, both ends are defaultIdx, which may itself be null.
     * Otherwise start and end are copied as they are.
     */
    public static IntegerPair coordsToRange(@Nullable WorksheetRange coords, @Nullable Integer defaultIdx) {
        if (coords == null || coords.isUnbounded()) {
            return new IntegerPair(defaultIdx, defaultIdx);
        }
        return new IntegerPair(coords.getStart(), coords.getEnd());
    }

    /**
     * Returns null rather than a default pair. The null passed on is never read, because
     * coordsToRange only uses it in the case already filtered out here.
     */
    @Nullable
    public static IntegerPair optionalRange(@Nullable WorksheetRange coords) {
        if (coords == null || coords.isUnbounded()) {
            return null;
        }
        return coordsToRange(coords, null);
    }

    /**
     * A relative coordinate is an offset added to the target's index, and an absolute one is kept.
     * Both results are wrapped as absolute. Example: target column 5 and relative column -2 give
     * absolute column 3.
     */
    public static CellAddress resolveCellAddress(PointAddress target, CellAddress reference) {
        return new CellAddress(
                new AbsRefCoord(reference.getColumn() instanceof RelRefCoord ? target.getColumnIndex() + reference.getColumn().getValue() : reference.getColumn().getValue()),
                new AbsRefCoord(reference.getRow() instanceof RelRefCoord ? target.getRowIndex() + reference.getRow().getValue() : reference.getRow().getValue()));
    }

    public static Address toAddress(PointAddress target, CellAddress from, CellAddress to) {
        CellAddress address = resolveCellAddress(target, from);
        CellAddress address2 = resolveCellAddress(target, to);
        // The -1 test reads the unresolved rows of from and to. When both are -1, the Address
        // spans rows 1 to 1048576 between the resolved columns.
        if (from.getRow().getValue() == -1 && to.getRow().getValue() == -1) {
            return Address.address(1, address.getColumn().getValue(), 1048576, address2.getColumn().getValue());
        }
        return Address.address(address.getRow().getValue(),
                address.getColumn().getValue(),
                address2.getRow().getValue(),
                address2.getColumn().getValue());
    }
}
