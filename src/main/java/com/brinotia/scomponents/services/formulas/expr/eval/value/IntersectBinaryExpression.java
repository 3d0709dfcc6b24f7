/*
 * Combines two reference operands into the cell or range they share and reduces that to a value.
 * reduce calls reduceRefs, which turns each operand into a reference expression through
 * getReference. Nested intersections are resolved by recursion, and for a union only its first
 * member is used. eval then picks the cell/cell, cell/range or range/range case. Both operands are
 * shifted by the context origin before any comparison. Any EvalException raised along the way
 * becomes an ErrorExpr, so a failed intersection yields a spreadsheet error value rather than an
 * exception.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.AbsRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VariableReference;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class IntersectBinaryExpression implements EvalExpr {

    protected final EvalExpr left;

    protected final EvalExpr right;

    @JsonCreator
    public IntersectBinaryExpression(@JsonProperty("left") EvalExpr left, @JsonProperty("right") EvalExpr right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public ValueExpr reduce(EvalContext context) {
        try {
            // The reference is reduced in the same context, so the caller gets the cell or range
            // contents, not the reference itself.
            return reduceRefs(context).reduce(context);
        } catch (EvalException e) {
            return new ErrorExpr(e.getError());
        }
    }

    /**
     * Public so that getReference on an enclosing intersection can reuse the reference without
     * reducing it to a value. Errors propagate here as EvalException.
     */
    public RefEvalExpr reduceRefs(EvalContext context) {
        RefEvalExpr l = getReference(left, context);
        RefEvalExpr r = getReference(right, context);
        Reference reference = eval(l.getReference(), r.getReference(), context);
        if(reference instanceof RangeReference) {
            return new RangeRefEvalExpr((RangeReference) reference);
        } else if(reference instanceof CellReference){
            return new CellRefEvalExpr((CellReference) reference);
        }
        // Reached only if eval produced a reference that is neither a range nor a cell.
        throw new IllegalStateException();
    }

    /**
     * The order of the tests matters. A named variable on either side is rejected with NAME before
     * the kinds are compared, and a cell paired with any non-variable operand goes to the
     * cell/range case. Operands of other kinds give a NULL error.
     */
    public Reference eval(Reference left,Reference right, EvalContext context) {
        if(left instanceof VariableReference || right instanceof VariableReference) {
            throw new EvalException(ErrorType.NAME);
        } else if (left instanceof CellReference && right instanceof CellReference) {
            return intersectCells(left,right,context);
        } else if(left instanceof CellReference || right instanceof CellReference) {
            return intersectCellAndRange(left,right,context);
        } else if (left instanceof RangeReference && right instanceof RangeReference){
            return intersectRanges(left,right,context);
        } else {
            throw new EvalException(ErrorType.NULL);
        }
    }

    private Reference intersectRanges(Reference left, Reference right, EvalContext context) {
        RangeReference  l = (RangeReference) (left instanceof CellReference ? left : right);
        RangeReference  r = (RangeReference) (left instanceof CellReference ? right : left);
        // References with different prefixes can never overlap, so this is a NULL error.
        if(!l.getPrefix().equals(r.getPrefix())) {
            throw new EvalException(ErrorType.NULL);
        }
        // Both ranges are moved by the origin so that relative coordinates are compared in the
        // same absolute frame.
        RangeReference range1  = l.add(context.getOrigin());
        RangeReference range2  = r.add(context.getOrigin());
        // The overlap runs from the larger start to the smaller end on each axis. For example,
        // columns 1..4 and 3..6 with rows 2..5 and 4..8 give columns 3..4 and rows 4..5.
        RefCoord fromColumn = range1.getFrom().getColumn().getValue() > range2.getFrom().getColumn().getValue() ? range1.getFrom().getColumn() :  range2.getFrom().getColumn();
        RefCoord toColumn   = range1.getTo().getColumn().getValue() < range2.getTo().getColumn().getValue() ? range1.getTo().getColumn() :  range2.getTo().getColumn();
        RefCoord fromRow    = range1.getFrom().getRow().getValue() > range2.getFrom().getRow().getValue() ? range1.getFrom().getRow() :  range2.getFrom().getRow();
        RefCoord toRow      = range1.getTo().getRow().getValue() < range2.getTo().getRow().getValue() ? range1.getTo().getRow() :  range2.getTo().getRow();
        // An overlap of exactly one cell is returned as a cell reference rather than a 1x1 range,
        // and its coordinates are made absolute.
        if(fromColumn.equals(toColumn) && fromRow.equals(toRow)) {
            return new CellReference(range1.getPrefix(),new CellAddress(new AbsRefCoord(fromColumn.getValue()), new AbsRefCoord(fromRow.getValue())));
        } else if(fromColumn.getValue() > toColumn.getValue() || fromRow.getValue() > toRow.getValue()) {
            throw new EvalException(ErrorType.NULL);
        } else {
            return new RangeReference(range1.getPrefix(), new CellAddress(new AbsRefCoord(fromColumn.getValue()), new AbsRefCoord(fromRow.getValue())), new CellAddress(new AbsRefCoord(toColumn.getValue()), new AbsRefCoord(toRow.getValue())));
        }
    }

    private Reference intersectCellAndRange(Reference left, Reference right, EvalContext context) {
        CellReference l = (CellReference) (left instanceof CellReference ? left : right);
        RangeReference r =  ((RangeReference) (left instanceof CellReference ? right : left)).add(context.getOrigin());
        CellAddress cell = l.getCell().add(context.getOrigin());
        // The cell is tested against the range only after both have been shifted by the origin.
        // However, the unshifted cell reference is what gets returned.
        if(!l.getPrefix().equals(r.getPrefix())) {
            throw new EvalException(ErrorType.NULL);
        }
        if (r.contains(cell)) {
            return l;
        } else {
            throw new EvalException(ErrorType.NULL);
        }
    }

    private Reference intersectCells(Reference left, Reference right, EvalContext context) {
        // Two cells intersect only when their origin-shifted addresses are equal, and the left
        // reference is then returned as is.
        if (left.getFrom().add(context.getOrigin()).equals(right.getFrom().add(context.getOrigin()))) {
            return left;
        } else {
            throw new EvalException(ErrorType.NULL);
        }
    }

    private RefEvalExpr getReference(EvalExpr expr, EvalContext context) {
        if (expr instanceof RefEvalExpr) {
            return (RefEvalExpr) expr;
        } else if (expr instanceof  IntersectBinaryExpression) {
            return ((IntersectBinaryExpression) expr).reduceRefs(context);
        } else if (expr instanceof UnionExpression) {
            // The loop returns on its first element, so only the first member of a union takes
            // part. An empty union falls through to the VALUE error.
            for(EvalExpr expression : ((UnionExpression) expr).getExpressions()) {
                return getReference(expression, context);
            }
        } else if(expr instanceof ErrorExpr) {
            // An operand that is already an error keeps its own error type instead of becoming
            // VALUE.
            throw new EvalException(((ErrorExpr) expr).getValue());
        }
        throw new EvalException(ErrorType.VALUE);
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitIntersect(this);
    }

    @JsonProperty("left")
    public EvalExpr getLeft() {
        return left;
    }

    @JsonProperty("right")
    public EvalExpr getRight() {
        return right;
    }
}
