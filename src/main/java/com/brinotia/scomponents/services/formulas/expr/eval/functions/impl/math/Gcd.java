/*
 * Greatest common divisor of any number of values. provideFunction flattens the values of every
 * argument into one stream, and evaluate folds that stream with BigInteger.gcd. Lcm reuses
 * evaluate with a different operator, so the argument filter and the negative check are shared.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ValuePredicates;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.math.BigInteger;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Stream;

public class Gcd extends FunctionDefinition<Double, Double> {

  public Gcd() {
    super(DefaultType.NUMERIC, ArgumentConstants.numbers);

    setMinAndMaxArgumentsCount(1, Long.MAX_VALUE);
  }

  @Override
  protected boolean allowArgument(ValueExpr arg) {
    // An argument is accepted only when both ValuePredicates.requireIntNumeric and
    // requireNotBlankOrLogical pass.
    return ValuePredicates.requireIntNumeric.and(ValuePredicates.requireNotBlankOrLogical).test(arg);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    return doubleStream -> this
        .evaluate(doubleStream.flatMap(argumentStream -> argumentStream), BigInteger::gcd);

  }

  /**
   * longValue drops any fraction, so 12.7 counts as 12. Values 12, 18, 8 fold to gcd(12, 18) = 6,
   * then gcd(6, 8) = 2. No values at all give ErrorType.VALUE.
   */
  protected Double evaluate(Stream<Double> doubleStream,
                            BinaryOperator<BigInteger> operator) {
    // peek runs lazily as reduce pulls each value, so the first negative value reached stops the
    // fold with ErrorType.NUM.
    return doubleStream.peek(aDouble -> {
      if (aDouble < 0) {
        throw new EvalException(ErrorType.NUM);
      }
    }).map(aDouble -> BigInteger.valueOf(aDouble.longValue()))
        .reduce(operator).map(BigInteger::doubleValue)
        .orElseThrow(() -> new EvalException(ErrorType.VALUE));
  }
}
