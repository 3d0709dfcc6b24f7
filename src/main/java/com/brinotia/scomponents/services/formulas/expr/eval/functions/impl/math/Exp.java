/*
 * Raises e to the power of a single numeric argument with Math.pow(Math.E, x), so 1 gives about
 * 2.718 and 0 gives 1.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Exp extends FunctionDefinition<Double, Double> {

  public Exp() {
    super(DefaultType.NUMERIC, ArgumentConstants.number);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    // The first argument stream must exist; if it holds no value, the call fails with
    // ErrorType.VALUE instead of computing a power.
    return argumentsStream -> Math.pow(Math.E,
        argumentsStream.findFirst().get().findFirst()
            .orElseThrow(() -> new EvalException(ErrorType.VALUE)));
  }
}
