/*
 * Returns a value by position. The first argument gives the data, the second a one-based row, the
 * optional third a one-based column, and the optional fourth which member of a union to use. Row
 * and column become zero-based indexes, where -1 means a whole row or column. A function argument
 * is reduced first and a single cell reference is answered directly. Anything else becomes a
 * table, with non-table values wrapped in TableListEvalExpr, before getResult returns a cell, a
 * row, a column or the whole table.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.LazyTableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableListEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnionExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Collection;
import java.util.Iterator;

/**
 * Ищет значение по аргументам
 */
public class Index extends FunctionDefinition<Object, Object> {

    public static final int MIN_ARGUMENTS_COUNT = 2;
    public static final int MAX_ARGUMENTS_COUNT = 4;

    public Index() {
        // The signature is one value argument followed by three integers; the count limits set
        // below make the column and the area optional.
        super(DefaultType.SOMETHING, ArgumentConstants.anyValue, ArgumentConstants.intNumber, ArgumentConstants.intNumber, ArgumentConstants.intNumber);
        setMinAndMaxArgumentsCount(MIN_ARGUMENTS_COUNT, MAX_ARGUMENTS_COUNT);
    }

    @Override
    public EvalExpr reduce(EvalContext context, Collection<EvalExpr> arguments) {
        // Nothing is deferred: reduce evaluates at once through evaluate.
        return evaluate(context, arguments);
    }

    @Override
    protected EvalExpr evaluate(EvalContext context, Collection<EvalExpr> arguments) {
        //валидация аргументов
        validateArgsCount(arguments.size(), MIN_ARGUMENTS_COUNT, MAX_ARGUMENTS_COUNT);
        Iterator<EvalExpr> it = arguments.iterator();
        if (!it.hasNext()) {
            throw new EvalException(ErrorType.NA);
        }

        EvalExpr dataDomain = it.next();
        Integer row = readNextArgument(context, ArgumentConstants.intNumber, it);
        if (row == null) {
            throw new EvalException(ErrorType.NA);
        }

        Integer column = readNextArgument(context, ArgumentConstants.intNumber, it);
        Integer area = readNextArgument(context, ArgumentConstants.intNumber, it);
        // Column 3 gives index 2. Column 0, -1 or an absent column gives -1, which selects the
        // entire row.
        int columnIndex = column == null || column == -1 ? -1 : column - 1;
        // Row 1 gives 0; row 0 gives -1, which selects the entire column.
        int rowIndex = row - 1;

        // Only -1 is accepted as the whole-line marker; for example row -1 gives -2 and fails with
        // VALUE.
        if (rowIndex < -1 || columnIndex < -1) {
            throw new EvalException(ErrorType.VALUE);
        }

        // The function is reduced first so that the check below can see a cell reference it
        // returns.
        if (dataDomain instanceof FunctionEvalExpr) {
            dataDomain = ((FunctionEvalExpr) dataDomain).reduceFunction(context);
        }

        // For a single cell, position 1,1 returns the reference itself and any positive index
        // gives REF. A -1 index falls through to the table path.
        if (dataDomain instanceof CellRefEvalExpr) {
            if (rowIndex == 0 && columnIndex == 0) {
                return dataDomain;
            } else if (rowIndex > 0 || columnIndex > 0) {
                return ErrorExpr.REF;
            }
        }

        TableEvalExpr table = getAtomicTable(dataDomain, context, area);
        return evaluate(table, rowIndex, columnIndex);
    }

    protected EvalExpr evaluate(TableEvalExpr table, int rowIndex, int columnIndex) {
        // A one-row table with no column swaps roles so that the row argument picks a column: a
        // row argument of 3 reads column index 2 of row 0.
        if (table.maxRow() == 1 && columnIndex == -1) {
            return getResult(table, rowIndex, 0);
        } else {
            // getResult takes the column first, then the row.
            return getResult(table, columnIndex, rowIndex);
        }
    }

    /**
     * The area argument is read only for a union: an absent area selects the first member, and an
     * area of 0 or less gives VALUE.
     */
    private TableEvalExpr getAtomicTable(EvalExpr atom, EvalContext context, Integer index) {
        if (!(atom instanceof UnionExpression)) {
            return getTable(atom, context);
        }
        int realIndex = index == null ? 0 : index - 1;
        if (realIndex < 0) {
            throw new EvalException(ErrorType.VALUE);
        }
        return getTable((UnionExpression) atom, context, realIndex);
    }

    /**
     * Both -1 returns the table itself. Row -1 returns the column as a list. Column -1 returns the
     * row, lazily when the table is a LazyTableEvalExpr.
     */
    protected EvalExpr getResult(TableEvalExpr table, int column, int row) {
        if (row == -1 && column == -1) {
            return table;
        }
        if (row == -1) {
            return new ConstEvalExpr(table.getColumn(column, 0), DefaultType.LIST_SOMETHING);
        }
        if (column == -1) {
            if (table instanceof LazyTableEvalExpr) {
                return ((LazyTableEvalExpr) table).getLazyRow(row);
            }
            return new ConstEvalExpr(table.getRow(row, 0), DefaultType.LIST_SOMETHING);
        }
        EvalExpr res = table.get(column, row, 0);
        // An NA returned by table.get is reported as REF instead.
        return res == ErrorExpr.NA ? ErrorExpr.REF : res;
    }

    private TableEvalExpr getTable(UnionExpression baseFunctionExpr, EvalContext context, int index) {
        // An area beyond the member count gives REF; for example area 3 with two members gives
        // realIndex 2, which is not less than 2.
        if (index >= baseFunctionExpr.getExpressions().size()) {
            throw new EvalException(ErrorType.REF);
        }
        EvalExpr atom = baseFunctionExpr.getExpressions().get(index);
        return getTable(atom, context);
    }

    private TableEvalExpr getTable(EvalExpr atom, EvalContext context) {
        // The atom is reduced in context, and any non-table result is wrapped so that callers
        // always receive a TableEvalExpr.
        ValueExpr evaluated = atom.reduce(context);
        if (evaluated instanceof TableEvalExpr) {
            return (TableEvalExpr) evaluated;
        } else {
            return new TableListEvalExpr(evaluated);
        }
    }

}
