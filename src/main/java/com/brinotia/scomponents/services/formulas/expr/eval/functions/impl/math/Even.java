/*
 * Rounds one numeric argument away from zero to the nearest even integer by computing sign(n) * 2
 * * ceil(|n| / 2).
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Even extends FunctionDefinition<Double, Double> {

  public Even() {
    super(DefaultType.NUMERIC, ArgumentConstants.number);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    // Only the first value of the first argument stream is mapped. 3 gives 1 * 2 * ceil(1.5) = 4,
    // -1.5 gives -1 * 2 * ceil(0.75) = -2, and 0 gives 0 because its signum is 0. A stream with no
    // value ends in ErrorType.VALUE.
    return argumentsStream -> argumentsStream.findFirst().get()
        .map(number -> ArithmeticOperator.MULTIPLICATION.eval(Math.signum(number),
            ArithmeticOperator.MULTIPLICATION.eval(2.0,
                Math.ceil(ArithmeticOperator.DIVISION.eval(Math.abs(number), 2.0)))))
        .findFirst()
        .orElseThrow(() -> new EvalException(ErrorType.VALUE));
  }
}
