/*
 * Rebuilds a formula expression tree node by node. Each operator, bracket, function, union, array
 * and narrowing node is recreated around the results of visiting its children with this same
 * visitor. Values, errors and cell, range, variable and external references are returned as the
 * very objects passed in. Subclasses override those leaf visits, as ReferenceShifter does for cell
 * and range references, and the rebuilt parents pick up the replacements because every child goes
 * back through accept(this). The new tree therefore shares its unchanged leaf objects with the
 * input tree.
 */
package com.brinotia.scomponents.services.formulas.expr.references;

import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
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

import java.util.LinkedList;
import java.util.List;

/**
 * Replica a formula structure with all of the properties.
 *
 * @see com.brinotia.scomponents.services.formulas.expr.references.ReferenceShifter
 */
public abstract class ExprCopyVisitor implements ExprVisitor<EvalExpr> {

    /**
     * Both operands are rebuilt, left before right, and wrapped in a new intersection node of the
     * same type.
     */
    @Override
    public EvalExpr visitIntersect(IntersectBinaryExpression expression) {
        return new IntersectBinaryExpression(
                expression.getLeft().accept(this),
                expression.getRight().accept(this)
        );
    }

    /**
     * The operation is carried over as is; only the operand subtrees are replaced.
     */
    @Override
    public EvalExpr visitBinary(BinaryExpression<?, ?> expression) {
        return new BinaryExpression<>(
                expression.getLeft().accept(this),
                expression.getRight().accept(this),
                expression.getOperation()
        );
    }

    /**
     * The function object itself is reused; only its argument list is rebuilt, keeping argument
     * order, through copyAll.
     */
    @Override
    public EvalExpr visitFunction(FunctionEvalExpr<?, ?> expr) {
        return new FunctionEvalExpr<>(expr.getFunction(), copyAll(expr.getExpressions()));
    }

    /**
     * The raw function name is kept exactly as stored, and only the arguments are copied.
     */
    @Override
    public EvalExpr visitErrorFunction(ErrorFunctionEvalExpr expr) {
        return new ErrorFunctionEvalExpr(expr.getRawFunctionName(), copyAll(expr.getExpressions()));
    }

    /**
     * Visits each expression in iteration order and collects the results in a new list, so
     * argument positions are preserved. An empty input gives an empty list, never null.
     */
    protected List<EvalExpr> copyAll(Iterable<EvalExpr> expressions) {
        List<EvalExpr> exprs = new LinkedList<>();
        for (EvalExpr expr : expressions) {
            exprs.add(expr.accept(this));
        }
        return exprs;
    }

    /**
     * Leaf nodes come back as the same instance, so a subclass that must change one has to
     * override its visit method.
     */
    @Override
    public EvalExpr visitValue(ValueExpr<?> expr) {
        return expr;
    }

    @Override
    public EvalExpr visitError(ErrorExpr expr) {
        return expr;
    }

    @Override
    public EvalExpr visitSyntaxError(SyntaxErrorExpr expr) {
        return expr;
    }

    @Override
    public EvalExpr visitInvalidArguments(InvalidArgumentsErrorExpr<?, ?> expr) {
        return expr;
    }

    @Override
    public EvalExpr visitUnary(UnaryExpression expression) {
        return new UnaryExpression(expression.getExpr().accept(this), expression.getOperation());
    }

    @Override
    public EvalExpr visitBrackets(BracketsExpression expression) {
        return new BracketsExpression(expression.getExpr().accept(this));
    }

    /**
     * References are left untouched here; a subclass decides which of them to rewrite.
     */
    @Override
    public EvalExpr visitVarRef(VarRefEvalExpr expr) {
        return expr;
    }

    @Override
    public EvalExpr visitCellRef(CellRefEvalExpr expr) {
        return expr;
    }

    @Override
    public EvalExpr visitRangeRef(RangeRefEvalExpr expr) {
        return expr;
    }

    @Override
    public EvalExpr visitExternalRef(ExternalRefEvalExpr expr) {
        return expr;
    }

    @Override
    public EvalExpr visitUnion(UnionExpression expression) {
        return new UnionExpression(copyAll(expression.getExpressions()));
    }

    /**
     * An array literal is a list of rows, and each row is copied on its own, so the shape is kept.
     * For example, a 2x2 array gives two new rows of two copied elements each.
     */
    @Override
    public EvalExpr visitArray(ArrayExpression expression) {
        List<List<EvalExpr>> exprs = new LinkedList<>();
        for (List<EvalExpr> exprList : expression.getExpressions()) {
            exprs.add(copyAll(exprList));
        }
        return new ArrayExpression(exprs);
    }

    /**
     * The narrowing wrapper is recreated around the copied inner expression.
     */
    @Override
    public EvalExpr visitNarrowResults(NarrowEvalExprResults results) {
        return new NarrowEvalExprResults(results.getExpr().accept(this));
    }

}
