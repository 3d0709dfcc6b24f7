/*
 * Computes the whole part of dividing the first number by the second. evaluate first reduces every
 * argument and rejects any whose text parses as a boolean, then passes the arguments to the base
 * class, which feeds each argument's value stream to the function built in provideFunction.
 * allowArgument narrows the values the base class accepts.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FormatServiceHolder;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ValuePredicates;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Stream;

public class Quotient extends FunctionDefinition<Double, Double> {

    public Quotient() {
        super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);
        setMinAndMaxArgumentsCount(2L, 2L);
    }

    @Override
    protected Double evaluate(EvalContext ctx, Collection<EvalExpr> arguments) {
        for (EvalExpr ee : arguments) {
            String arg = String.valueOf(ee.reduce(ctx));
            // any argument that reads as a logical value is rejected
            if (FormatServiceHolder.getInstance().getFormatService().tryParseBoolean(arg).isPresent()) {
                throw new EvalException(ErrorType.VALUE);
            }
        }
        return super.evaluate(ctx, arguments);
    }

    @Override
    protected boolean allowArgument(ValueExpr expr) {
        // Both tests must pass: the base class's own test, and the requirement that the value is
        // neither blank nor logical.
        return super.allowArgument(expr) && ValuePredicates.requireNotBlankOrLogical.test(expr);
    }

    @Override
    protected Function<Stream<Stream<Double>>, Double> provideFunction() {
        // Each argument contributes only its first value; an argument with no value raises a VALUE
        // error.
        return x -> x.map(stream -> stream.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
                .reduce((result, argument) -> {
                    // The divisor is checked before dividing, so a zero second argument yields a
                    // DIV0 error instead of a division result.
                    if (argument == 0) {
                        throw new EvalException(ErrorType.DIV0);
                    }
                    // intValue drops the fraction, so 7 and 2 give 3.5, kept as 3.0, and -7 and 2
                    // give -3.0.
                    return (double) ArithmeticOperator.DIVISION.eval(result, argument).intValue();
                })
                .orElseThrow(() -> new EvalException(ErrorType.VALUE));
    }
}
