/*
 * Maps one argument to a numeric type code: 1 for numbers, 2 for text, 4 for logical values, 16
 * for errors and 64 for arrays or range references. Arrays and ranges are recognised from the
 * unreduced expression. Any other argument is reduced first, and a failed reduction counts as an
 * error. A table result is narrowed to its first element, and the resulting type then picks the
 * code.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ArrayExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.Collection;

/**
 * Returns a number indicating the data type of a value.
 */
public class Type extends FunctionDefinition<Object, Integer> {

    private static final long ARGS_COUNT = 1L;

    public Type() {
        super(DefaultType.INT_NUMERIC, ArgumentConstants.anyValue);
        setMinAndMaxArgumentsCount(ARGS_COUNT, ARGS_COUNT);
    }

    @Override
    protected Integer evaluate(EvalContext context, Collection<EvalExpr> args) {

        // Rejects any call that does not have exactly one argument before the iterator is read.
        validateArgsCount(args.size(), ARGS_COUNT, ARGS_COUNT);

        EvalExpr arg = args.iterator().next();
        // This test runs on the expression before reduction, so a range reference yields 64
        // whatever it points to.
        if (arg instanceof ArrayExpression || arg instanceof RangeRefEvalExpr) {
            return Types.ERROR_ARRAY.mask();
        }

        ValueExpr valueExpr;
        try {
            // An EvalException during reduction is caught and reported as 16, the same code as an
            // error value.
            valueExpr = arg.reduce(context);
        } catch (EvalException e) {
            return Types.ERROR.mask();
        }

        // A table is replaced by its reduced first element; an EvalException thrown here is not
        // caught and propagates to the caller.
        TableEvalExpr tableEvalExpr = valueExpr instanceof TableEvalExpr ?
                (TableEvalExpr) valueExpr : null;
        if (tableEvalExpr != null) {
            valueExpr = tableEvalExpr.getFirst().reduce(context);
        }

        // Both integer and floating numeric types give 1.
        if (DefaultType.INT_NUMERIC.equals(valueExpr.getType()) ||
                DefaultType.NUMERIC.equals(valueExpr.getType())) {
            return Types.NUMBER.mask();
        } else if (DefaultType.TEXT.equals(valueExpr.getType())) {
            return Types.TEXT.mask();
        } else if (DefaultType.LOGICAL.equals(valueExpr.getType())) {
            return Types.LOGICAL.mask();
        } else if (DefaultType.ERROR.equals(valueExpr.getType())) {
            return Types.ERROR.mask();
        } else {
            // other types are reported as numbers
            return Types.NUMBER.mask();
        }
    }

    /**
     * Each code is a distinct power of two (1, 2, 4, 16, 64); mask returns that raw number.
     */
    private enum Types {
        NUMBER(1),
        TEXT(2),
        LOGICAL(4),
        ERROR(16),
        ERROR_ARRAY(64);

        private final int value;

        Types(int value) {
            this.value = value;
        }

        public int mask() {
            return value;
        }
    }
}
