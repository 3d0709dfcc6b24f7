/*
 * Remainder of two numbers, with a sign that follows the divisor, computed in BigDecimal from the
 * first value of each argument.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.math.BigDecimal;
import java.util.function.Function;
import java.util.stream.Stream;

public class Mod extends FunctionDefinition<Double, Double> {

  public Mod() {
    super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);
    setMinAndMaxArgumentsCount(2, 2);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    return doubleStream -> doubleStream
        .map(val -> val.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
        .reduce((dividend, divisor) -> {
          // A divisor equal to 0 is reported as ErrorType.DIV0 before any BigDecimal arithmetic.
          if (divisor.compareTo(0d) == 0) {
            throw new EvalException(ErrorType.DIV0);
          }
           /* Remainder = Number - Divisor * INT(Number / Divisor)
            MOD(-1, 3) = -1 - 3 * INT(-1 / 3) = -1 - 3 * INT(-0.333...) = -1 - 3 * -1 = 2*/
          BigDecimal divisorDecimal = BigDecimal.valueOf(divisor);
          // BigDecimal remainder keeps the dividend's sign, so adding the divisor and taking the
          // remainder again moves the result to the divisor's sign: MOD(5, -3) gives 2, then -1,
          // then -1. BigDecimal.valueOf goes through the decimal text of each double, so MOD(0.3,
          // 0.1) gives 0, where double % would give 0.09999999999999998.
          return BigDecimal.valueOf(dividend)
              .remainder(divisorDecimal)
              .add(divisorDecimal)
              .remainder(divisorDecimal)
              .doubleValue();
        })
        .orElseThrow(() -> new EvalException(ErrorType.VALUE));
  }
}
