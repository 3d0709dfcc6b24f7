/*
 * Raises the first of two numbers to the power of the second by reducing both values with
 * Math.pow, so 2 and 10 give 1024.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Power extends FunctionDefinition<Double, Double> {

  public Power() {
    super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);

    setMinAndMaxArgumentsCount(2, 2);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    // Math.pow rules apply unchanged: a negative base with a fractional exponent gives NaN, and 0
    // raised to a negative power gives infinity, with no EvalException.
    return doubleStream -> doubleStream
        .map(val -> val.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
        .reduce(Math::pow).orElseThrow(() -> new EvalException(ErrorType.VALUE));
  }
}
