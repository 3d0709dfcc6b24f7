/*
 * Computes the factorial of one numeric argument. evaluate multiplies integers from a start value,
 * in fixed steps, up to the argument, which lets FactDouble reuse it with a step of 2.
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

public class Fact extends FunctionDefinition<Double, Double> {

  public Fact() {
    super(DefaultType.NUMERIC, ArgumentConstants.number);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    return doubleStream -> {
      Double aDouble = doubleStream.findFirst().get().findFirst()
          .orElseThrow(() -> new EvalException(ErrorType.VALUE));
      return evaluate(aDouble, 1, 1);
    };
  }

  protected Double evaluate(Double aDouble, int startWith, int operatorValue) {
    if (aDouble < 0 || aDouble > 10_000) {
      throw new EvalException(ErrorType.NUM);
    }

    // BigDecimal keeps the running product exact; only the final doubleValue can lose precision,
    // or become infinity when the product exceeds the double range.
    BigDecimal fact = BigDecimal.ONE;
    // The int counter is compared with the double argument, so a fraction is cut down: 4.7
    // multiplies 1·2·3·4 = 24, and 0 skips the loop and returns 1.
    for (int i = startWith; i <= aDouble; i += operatorValue) {
      fact = fact.multiply(BigDecimal.valueOf(i));
    }
    return fact.doubleValue();
  }
}
