/*
 * Shared evaluation for functions that turn a reference into a number. Subclasses supply func,
 * which maps an address to a number, and isSingleLineTable. With no argument, func is applied to
 * the current cell address from the context. With one argument, the argument is reduced so a NULL
 * error can be rejected and an array shape checked. The starting address is then taken from a cell
 * or range reference, or from an intersection. That address is combined with the context address
 * through add before func reads it. Any other argument kind gives NA.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.IntersectBinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Collection;
import java.util.Iterator;
import java.util.function.Function;

/**
 * Базовый класс для функции типа {@code Row, Column}
 */
public abstract class RefFunction extends FunctionDefinition<Object, Integer> {

    public static final int MIN_ARGS_COUNT = 0;
    public static final int MAX_ARGS_COUNT = 1;

    public RefFunction() {
        // The result is typed INT_NUMERIC; the single reference argument is optional because the
        // minimum count is 0.
        super(DefaultType.INT_NUMERIC, ArgumentConstants.optionalReference);
        setMinAndMaxArgumentsCount(MIN_ARGS_COUNT, MAX_ARGS_COUNT);
    }

    @Override
    protected Integer evaluate(EvalContext context, Collection<EvalExpr> arguments) {
        validateArgsCount(arguments.size(), MIN_ARGS_COUNT, MAX_ARGS_COUNT);

        Iterator<EvalExpr> it = arguments.iterator();

        // Если аргумент функции не задан, то на вход фукнция получает значение текущей ячейки
        if (!it.hasNext()) {
            return func().apply(context.getAddress());
        }

        EvalExpr arg = it.next();
        // The reduced value is used only for the error and shape checks; the address comes from
        // the unreduced argument expression.
        ValueExpr argExpr = arg.reduce(context);
        if (argExpr.getValue() == ErrorType.NULL) {
            throw new EvalException(ErrorType.NULL);
        }
        proceedIfArrayForRowAndColumn(argExpr);

        // Через комбинированную ссылку (диапазон/ячейка)
        if (arg instanceof CellRefEvalExpr || arg instanceof RangeRefEvalExpr) {
            // getFrom yields the starting corner, so a multi-cell range reports its first row or
            // column.
            CellAddress from = ((RefEvalExpr) arg).getReference().getFrom();
            return func().apply(from.add(context.getAddress()));
        }

        // Через пересечение ссылок (диапазон/ячейка)
        if (arg instanceof IntersectBinaryExpression) {
            IntersectBinaryExpression intersectExpr = (IntersectBinaryExpression) arg;
            // The intersection is resolved into a reference by reduceRefs and then handled like a
            // direct reference.
            CellAddress from = intersectExpr.reduceRefs(context).getReference().getFrom();
            return func().apply(from.add(context.getAddress()));
        }

        // Any argument that is not a reference or an intersection, such as a constant, gives NA.
        throw new EvalException(ErrorType.NA);
    }

    protected abstract Function<CellAddress, Integer> func();

    protected abstract boolean isSingleLineTable(TableEvalExpr<?> table);


    /**
     * Non-table values pass through unchanged. A table passes only when the subclass accepts its
     * shape; otherwise VALUE is thrown.
     */
    protected void proceedIfArrayForRowAndColumn(ValueExpr<?> arg) {
        if (!(arg instanceof TableEvalExpr)) {
            return;
        }
        TableEvalExpr table = (TableEvalExpr) arg;
        if (isSingleLineTable(table)) {
            table.getFirst();
        } else {
            throw new EvalException(ErrorType.VALUE);
        }
    }
}
