/*
 * A table base class whose cells are supplied on demand by subclasses. The row count, column count
 * and worksheet list are fixed at construction and answered from those fields. Cell access,
 * streaming and mapping stay abstract.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

public abstract class LazyTableEvalExpr extends TableEvalExpr<Object> {

    private final int rows;

    private final int columns;

    private final int[] worksheets;

    /**
     * The argument order is columns, then rows, which is the reverse of the order the fields are
     * declared in.
     */
    public LazyTableEvalExpr(int columns, int rows, int[] worksheets) {
        // The stored type and point value are fixed for every lazy table; the contents come only
        // from the abstract accessors.
        super(DefaultType.MAP, Address.point(1,1));
        this.columns = columns;
        this.rows = rows;
        this.worksheets = worksheets;
    }

    @Override
    public abstract List<ValueExpr> getRow(int row, int worksheet);

    @Override
    public abstract List<ValueExpr> getColumn(int column, int worksheet);

    @Override
    public abstract EvalExpr get(int column, int row, int worksheet);

    @Override
    public abstract Stream<ValueExpr> stream();

    @Override
    public abstract ValueExpr map(Function<? super ValueExpr, ValueExpr> mapper);

    @Override
    public Object getValue() {
        return super.getValue();
    }

    @Override
    public int maxRow() {
        return rows;
    }

    @Override
    public int maxCol() {
        return columns;
    }

    @Override
    public int worksheets() {
        // Only the number of worksheet entries is used here; the array's contents are not read in
        // this class.
        return worksheets.length;
    }

    @Override
    public EvalExpr proceedIfArray() {
        // Same narrowing as in TableEvalExpr: a table whose largest dimension is 1 yields its
        // first cell, and anything larger is a VALUE error.
        if (maxDimension() == 1) {
            return getFirst();
        } else {
            throw new EvalException(ErrorType.VALUE);
        }
    }

    public abstract EvalExpr getLazyRow(int row);

    public abstract RangeReference getReference();
}
