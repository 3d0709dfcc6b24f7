/*
 * Least common multiple through Gcd.evaluate, folding with x * (y / gcd(x, y)), so 4 and 6 give 4
 * * (6 / 2) = 12.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import java.util.function.Function;
import java.util.stream.Stream;

public class Lcm extends Gcd {

  public Lcm() {
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    return doubleStream -> super.evaluate(doubleStream.flatMap(argumentStream -> argumentStream),
        (x, y) -> x.multiply(y.divide(x.gcd(y))));
  }
}
