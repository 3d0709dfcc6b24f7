/*
 * Logarithm of a number to an optional base. provideFunction takes the first value of each
 * argument and defaults the base to 10, and evaluate divides natural logarithms. Ln and Log10
 * inherit evaluate and fix the base themselves.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.Argument;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Log extends FunctionDefinition<Double, Double> {

  public Log() {
    super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.optionalNumber);

    setMinAndMaxArgumentsCount(1, 2);
  }

  /**
   * Lets a subclass supply its own argument list instead of a number plus an optional number.
   */
  protected Log(Argument... arguments) {
    super(DefaultType.NUMERIC, arguments);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    return doubleStream -> {
      List<Double> arguments = doubleStream.map(x ->
          x.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE)))
          .collect(Collectors.toList());

      double first = arguments.get(0);

      // второй аргумент - основание логарифма, по умолчанию 10
      double second = (arguments.size() > 1) ? arguments.get(1) : 10;

      // LOG(8, 2) is ln 8 / ln 2, which is 3 up to rounding; LOG(100) uses base 10 and gives about
      // 2.
      return evaluate(first, second);
    };
  }

  public Double evaluate(Double x, Double b) {
    // Base 1 is checked first because ln 1 = 0 would be the divisor, so LOG(0, 1) reports
    // ErrorType.DIV0 rather than NUM.
    if (b == 1d) {
      throw new EvalException(ErrorType.DIV0);
    }
    if (x <= 0d || b <= 0d) {
      throw new EvalException(ErrorType.NUM);
    }

    //рассчет логарифма - по формуле LOG = log(x)/log(b)
    return ArithmeticOperator.DIVISION.eval(Math.log(x), Math.log(b));
  }
}
