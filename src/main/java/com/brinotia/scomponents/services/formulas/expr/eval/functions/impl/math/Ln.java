/*
 * Natural logarithm of one number, computed by Log.evaluate with base Math.E. The implicit Log()
 * constructor declares the arguments, and this constructor narrows the count to exactly one.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Ln extends Log {

  public Ln() {
    setMinAndMaxArgumentsCount(1, 1);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    return doubleStream -> {
      Double aDouble = doubleStream.findFirst().get().findFirst()
          .orElseThrow(() -> new EvalException(ErrorType.VALUE));
      return evaluate(aDouble, Math.E);
    };
  }
}
