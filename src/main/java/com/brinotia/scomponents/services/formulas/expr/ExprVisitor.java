/*
 * A visitor over the node types of a parsed formula, with one method per type and a result type R
 * chosen by each implementation. It has four reference methods (variable, cell, range, external),
 * matching the four reference kinds EvalContext resolves. Error nodes come in four separate forms
 * (plain error, error function, syntax error and invalid arguments), each with its own method.
 * Brackets, unions, arrays and narrowed results are also nodes of their own, so an implementation
 * must handle all seventeen methods.
 */
package com.brinotia.scomponents.services.formulas.expr;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VarRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ArrayExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BracketsExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorFunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.IntersectBinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.InvalidArgumentsErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.NarrowEvalExprResults;
import com.brinotia.scomponents.services.formulas.expr.eval.value.SyntaxErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnionExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;

/**
 * Visitor over the nodes of a parsed formula.
 */
public interface ExprVisitor<R> {

    /**
     * Intersections have their own method apart from visitBinary.
     */
    R visitIntersect(IntersectBinaryExpression expr);

    R visitBinary(BinaryExpression<?, ?> expr);

    R visitFunction(FunctionEvalExpr<?, ?> expr);

    R visitErrorFunction(ErrorFunctionEvalExpr expr);

    R visitValue(ValueExpr<?> expr);

    R visitVarRef(VarRefEvalExpr expr);

    R visitCellRef(CellRefEvalExpr expr);

    R visitRangeRef(RangeRefEvalExpr expr);

    R visitExternalRef(ExternalRefEvalExpr expr);

    R visitError(ErrorExpr expr);

    R visitSyntaxError(SyntaxErrorExpr expr);

    /**
     * Invalid-argument errors keep their two type parameters, which the visitor receives as
     * wildcards.
     */
    R visitInvalidArguments(InvalidArgumentsErrorExpr<?, ?> expr);

    R visitUnary(UnaryExpression expr);

    /**
     * Parentheses stay in the tree as their own node instead of being folded into their content.
     */
    R visitBrackets(BracketsExpression expr);

    R visitUnion(UnionExpression expr);

    R visitArray(ArrayExpression expr);

    R visitNarrowResults(NarrowEvalExprResults expr);
}
