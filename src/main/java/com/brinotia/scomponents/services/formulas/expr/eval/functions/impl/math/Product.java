/*
 * Multiplies every value of every argument into one result by flattening the argument streams and
 * folding them with ArithmeticOperator.MULTIPLICATION.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical.StatisticalFunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Product extends StatisticalFunctionDefinition<Double, Double> {

  public Product() {
    super(DefaultType.NUMERIC, ArgumentConstants.numbers);

    setMinAndMaxArgumentsCount(1, Long.MAX_VALUE);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    // Values 2, 3 and 4 give 24; when no values reach the stream, the result is 0 rather than the
    // empty product 1.
    return doubleStream -> doubleStream
        .flatMap(valueStream -> valueStream)
        .reduce(ArithmeticOperator.MULTIPLICATION::eval)
        .orElse(0d);
  }
}
