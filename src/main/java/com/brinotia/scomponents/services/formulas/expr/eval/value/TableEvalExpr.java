/*
 * Base for table-shaped values addressed by column, row and worksheet, all zero-based as
 * getFirst's use of get(0,0,0) shows. These nodes exist only during evaluation, so accepting a
 * visitor throws. maxDimension and proceedIfArray let a table stand in for a single value when it
 * holds one cell along its largest axis.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public abstract class TableEvalExpr<T> extends ValueExpr<T> {

    abstract ValueExpr map(Function<? super ValueExpr, ValueExpr> mapper);

    public abstract List<ValueExpr> getRow(int row, int worksheet);

    public abstract List<ValueExpr> getColumn(int column, int worksheet);

    public abstract Stream<Map.Entry<Integer,ValueExpr>> streamRow(int row, int worksheet);

    public abstract Stream<Map.Entry<Integer,ValueExpr>> streamColumn(int column, int worksheet);

    public abstract int maxRow();

    public abstract int maxCol();

    public abstract int worksheets();

    public abstract EvalExpr get(int column, int row, int worksheet);

    @JsonIgnore
    public EvalExpr getFirst() {
        return get(0,0,0);
    }

    public TableEvalExpr(Type type, T value) {
        super(type, value);
    }

    @Override
    public <R> R accept(ExprVisitor<R> exprVisitor) {
        // Reaching this means a table value was left inside an expression tree that is being
        // visited.
        throw new IllegalStateException("Visitors shouldn't come here this node are created only during evaluation and disposed after that");
    }

    public int maxDimension() {
        // For example, a table with 1 row and 3 columns gives 3, so proceedIfArray rejects it. An
        // empty table gives 0 and is also rejected.
        return Math.max(maxRow(), maxCol());
    }

    @Override
    public EvalExpr proceedIfArray() {
        // A single row or column of length 1 narrows to its first cell; every other shape is a
        // VALUE error.
        if (maxDimension() == 1) {
            return getFirst();
        } else {
            throw new EvalException(ErrorType.VALUE);
        }
    }

}
