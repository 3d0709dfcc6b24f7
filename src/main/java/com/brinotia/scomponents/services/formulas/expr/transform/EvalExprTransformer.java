/*
 * Copies an evaluable expression tree through ExprCopyVisitor and sends each of the four reference
 * node kinds to a public visit overload that a subclass can override. transform starts the walk by
 * calling accept on the root with this visitor, so every node of the tree reaches the copier. By
 * default each overload returns the reference node itself, so a subclass that overrides nothing
 * gets back a tree holding the same reference objects.
 */
package com.brinotia.scomponents.services.formulas.expr.transform;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VarRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.references.ExprCopyVisitor;

/**
 * Copies a formula and lets a subclass replace its references through the {@code visit} overloads;
 * the other nodes are copied as they are.
 */
public abstract class EvalExprTransformer extends ExprCopyVisitor {

    public EvalExpr transform(EvalExpr expr) {
        return expr.accept(this);
    }

    /**
     * Returning the node itself means any reference kind a subclass leaves alone is shared between
     * the input tree and the result.
     */
    public EvalExpr visit(CellRefEvalExpr evalExpr) {
        return evalExpr;
    }

    public EvalExpr visit(RangeRefEvalExpr evalExpr) {
        return evalExpr;
    }

    public EvalExpr visit(VarRefEvalExpr evalExpr) {
        return evalExpr;
    }

    public EvalExpr visit(ExternalRefEvalExpr evalExpr) {
        return evalExpr;
    }

    /**
     * Each visitor hook hands the node to the matching visit overload, picked by the static
     * parameter type, so subclasses override visit and never the hooks.
     */
    @Override
    public EvalExpr visitCellRef(CellRefEvalExpr expr) {
        return visit(expr);
    }

    @Override
    public EvalExpr visitRangeRef(RangeRefEvalExpr expr) {
        return visit(expr);
    }

    @Override
    public EvalExpr visitVarRef(VarRefEvalExpr expr) {
        return visit(expr);
    }

    @Override
    public EvalExpr visitExternalRef(ExternalRefEvalExpr expr) {
        return visit(expr);
    }
}
