/*
 * Rewrites range references so each endpoint lies in ascending order when measured from an origin
 * cell. It handles plain range expressions and ranges inside external-book references.
 * Entire-column and entire-row ranges swap whole endpoints. Other ranges are ordered per axis
 * while keeping the original RefCoord objects, so each coordinate stays relative or absolute. A
 * reference that comes out equal returns the same expression instance.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.services.formulas.expr.transform.EvalExprTransformer;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.model.PointAddress;

public class RelativeRangeNormalizer extends EvalExprTransformer {

    /**
     * The cell that relative coordinates are added to. It is fixed for the transformer's lifetime.
     */
    private final PointAddress origin;

    public RelativeRangeNormalizer(PointAddress origin) {
        this.origin = origin;
    }

    /**
     * Only a RangeReference inside an external reference is normalized, and the book name is kept.
     * Any other inner reference is returned unchanged.
     */
    @Override
    public EvalExpr visit(ExternalRefEvalExpr evalExpr) {
        ExternalReference reference = evalExpr.getReference();
        Reference innerRef = reference.getReference();
        if (innerRef instanceof RangeReference) {
            final RangeReference rangeReference = (RangeReference) innerRef;
            RangeReference transformed = normalizeRange(rangeReference);
            // normalizeRange always returns a value, so this equals check is what decides whether
            // to keep the original expression instead of wrapping a new one.
            if (transformed.equals(rangeReference)) {
                return evalExpr;
            }
            return new ExternalRefEvalExpr(new ExternalReference(reference.getBookName(), transformed));
        }
        return evalExpr;
    }

    @Override
    public EvalExpr visit(RangeRefEvalExpr evalExpr) {
        RangeReference transformed = normalizeRange(evalExpr.getReference());
        if (transformed.equals(evalExpr.getReference())) {
            return evalExpr;
        }
        return new RangeRefEvalExpr(transformed);
    }

    /**
     * Entire columns are tested before entire rows, so a reference reporting both goes through
     * normalizeColumns only.
     */
    private RangeReference normalizeRange(RangeReference rangeReference) {
        if (rangeReference.isEntireColumns()) {
            return normalizeColumns(rangeReference);
        }
        if (rangeReference.isEntireRows()) {
            return normalizeRows(rangeReference);
        }
        return normalizeRelativeRange(rangeReference);
    }

    private RangeReference normalizeRelativeRange(RangeReference rangeReference) {
        RefCoord originalColFrom = rangeReference.getFrom().getColumn();
        RefCoord originalRowFrom = rangeReference.getFrom().getRow();
        RefCoord originalColTo = rangeReference.getTo().getColumn();
        RefCoord originalRowTo = rangeReference.getTo().getRow();

        // A relative value is added to the origin index: origin column 10 and relative -3 give 7.
        // An absolute value is used as is.
        int absoluteColFrom = originalColFrom.isRelative()
                ? origin.getColumnIndex() + originalColFrom.getValue()
                : originalColFrom.getValue();
        int absoluteRowFrom = originalRowFrom.isRelative()
                ? origin.getRowIndex() + originalRowFrom.getValue()
                : originalRowFrom.getValue();
        int absoluteColTo = originalColTo.isRelative()
                ? origin.getColumnIndex() + originalColTo.getValue()
                : originalColTo.getValue();
        int absoluteRowTo = originalRowTo.isRelative()
                ? origin.getRowIndex() + originalRowTo.getValue()
                : originalRowTo.getValue();

        // Each axis is ordered on its own, so the new from may take its column from the old to and
        // its row from the old from. Example: origin column 5, from column relative -1 (that is,
        // 4), to column absolute 2. Here from gets the absolute 2 and to gets the relative
        // coordinate. The comparisons are strict, so equal values still swap the coordinate
        // objects.
        RefCoord normalizedColFrom = absoluteColFrom < absoluteColTo
                ? originalColFrom : originalColTo;
        RefCoord normalizedRowFrom = absoluteRowFrom < absoluteRowTo
                ? originalRowFrom : originalRowTo;
        RefCoord normalizedColTo = absoluteColTo > absoluteColFrom
                ? originalColTo : originalColFrom;
        RefCoord normalizedRowTo = absoluteRowTo > absoluteRowFrom
                ? originalRowTo : originalRowFrom;

        // A new RangeReference is built even when nothing moved, so callers rely on equals to
        // detect no change.
        return new RangeReference(
                rangeReference.getPrefix(),
                new CellAddress(normalizedColFrom, normalizedRowFrom),
                new CellAddress(normalizedColTo, normalizedRowTo));
    }

    private RangeReference normalizeRows(RangeReference rangeReference) {
        RefCoord rowFrom = rangeReference.getFrom().getRow();
        RefCoord rowTo = rangeReference.getTo().getRow();
        // Both rows are read through getValue with origin's row index, and those two values are
        // what is compared.
        final int absoluteRowFrom = rowFrom.getValue(origin.getRowIndex());
        final int absoluteRowTo = rowTo.getValue(origin.getRowIndex());
        // Swaps the entire from and to addresses, not only their rows. Equal rows keep the
        // original reference.
        if (absoluteRowFrom > absoluteRowTo) {
            return new RangeReference(rangeReference.getPrefix(),
                    rangeReference.getTo(), rangeReference.getFrom());
        }
        return rangeReference;
    }

    private RangeReference normalizeColumns(RangeReference rangeReference) {
        RefCoord colFrom = rangeReference.getFrom().getColumn();
        RefCoord colTo = rangeReference.getTo().getColumn();
        // The column variant of normalizeRows: both columns are read through getValue with
        // origin's column index, and whole endpoints are swapped when from is the greater one.
        final int absoluteColFrom = colFrom.getValue(origin.getColumnIndex());
        final int absoluteColTo = colTo.getValue(origin.getColumnIndex());
        if (absoluteColFrom > absoluteColTo) {
            return new RangeReference(rangeReference.getPrefix(),
                    rangeReference.getTo(), rangeReference.getFrom());
        }
        return rangeReference;
    }
}
