/*
 * Base visitor that walks an expression tree depth first. Each composite node visits its children
 * before itself, discarding their results, and then returns visitDefault for itself. Value,
 * reference and error nodes go straight to visitDefault. Subclasses override visitDefault to act
 * on every node, or override single visit methods and call super to keep the walk going. Child
 * results are never combined, so a visitor that builds a result from its children must override
 * the composite methods.
 */
package com.brinotia.scomponents.services.formulas.expr.references;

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
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;

import java.util.List;

public class ExprVisitorAdapter<T> implements ExprVisitor<T> {
    /**
     * Returns null, so without an override the adapter only walks the tree; the result of a whole
     * walk is what visitDefault returns for the root.
     */
    protected T visitDefault(EvalExpr expr) {
        return null;
    }

    @Override
    public T visitIntersect(IntersectBinaryExpression expr) {
        // The left side is visited before the right; visitBinary uses the same order.
        expr.getLeft().accept(this);
        expr.getRight().accept(this);
        return visitDefault(expr);
    }

    @Override
    public T visitBinary(BinaryExpression<?, ?> expr) {
        expr.getLeft().accept(this);
        expr.getRight().accept(this);
        return visitDefault(expr);
    }

    @Override
    public T visitFunction(FunctionEvalExpr<?, ?> expr) {
        // Arguments are visited in the collection's iteration order; the function definition
        // itself is not visited.
        for (EvalExpr e : expr.getExpressions()) {
            e.accept(this);
        }
        return visitDefault(expr);
    }

    @Override
    public T visitErrorFunction(ErrorFunctionEvalExpr expr) {
        // Walks the argument expressions the same way visitFunction does.
        for (EvalExpr e : expr.getExpressions()) {
            e.accept(this);
        }
        return visitDefault(expr);
    }

    @Override
    public T visitValue(ValueExpr<?> expr) {
        return visitDefault(expr);
    }

    @Override
    public T visitVarRef(VarRefEvalExpr expr) {
        return visitDefault(expr);
    }

    @Override
    public T visitCellRef(CellRefEvalExpr expr) {
        return visitDefault(expr);
    }

    @Override
    public T visitRangeRef(RangeRefEvalExpr expr) {
        return visitDefault(expr);
    }

    @Override
    public T visitExternalRef(ExternalRefEvalExpr expr) {
        return visitDefault(expr);
    }

    @Override
    public T visitError(ErrorExpr expr) {
        return visitDefault(expr);
    }

    @Override
    public T visitSyntaxError(SyntaxErrorExpr expr) {
        return visitDefault(expr);
    }

    @Override
    public T visitInvalidArguments(InvalidArgumentsErrorExpr<?, ?> expr) {
        return visitDefault(expr);
    }

    @Override
    public T visitUnary(UnaryExpression expr) {
        // The single inner expression is visited before the node itself; visitBrackets and
        // visitNarrowResults follow the same order.
        expr.getExpr().accept(this);
        return visitDefault(expr);
    }

    @Override
    public T visitBrackets(BracketsExpression expr) {
        expr.getExpr().accept(this);
        return visitDefault(expr);
    }

    @Override
    public T visitUnion(UnionExpression expr) {
        // Each member of the union is visited in order, then the union itself.
        for (EvalExpr e : expr.getExpressions()) {
            e.accept(this);
        }
        return visitDefault(expr);
    }

    @Override
    public T visitArray(ArrayExpression expr) {
        // Visits the array row by row and left to right within each row, then the array node
        // itself.
        for (List<EvalExpr> row : expr.getExpressions()) {
            for (EvalExpr e : row) {
                e.accept(this);
            }
        }
        return visitDefault(expr);
    }

    @Override
    public T visitNarrowResults(NarrowEvalExprResults expr) {
        // The narrowed inner expression is walked before this node.
        expr.getExpr().accept(this);
        return visitDefault(expr);
    }
}
