/*
 * Rounds a number up to a multiple of a second number. provideFunction reduces the two argument
 * values, rejects a positive number paired with a negative multiple, keeps a number that already
 * sits on a multiple, and otherwise calls evaluate. Floor subclasses this class and replaces only
 * evaluate, so the checks in the lambda apply to both.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Function;
import java.util.stream.Stream;

public class Ceiling extends FunctionDefinition<Double, Double> {

  public Ceiling() {
    super(DefaultType.NUMERIC, ArgumentConstants.number, ArgumentConstants.number);

    setMinAndMaxArgumentsCount(2, 2);
  }

  @Override
  protected Function<Stream<Stream<Double>>, Double> provideFunction() {
    return doubleStream -> doubleStream
        // берем первое значение каждого аргумента
        .map(doubleStream1 -> doubleStream1.findFirst()
            .orElseThrow(() -> new EvalException(ErrorType.VALUE)))
        // если остаток от деления нет = 0 то значит возвращаем первое значение как
        // результат
        .reduce((first, second) -> {
          //if err
          if (first > 0 && second < 0) {
            // For example, 5 with a multiple of -2 stops here with ErrorType.NUM, while -5 with -2
            // passes on.
            throw new EvalException(ErrorType.NUM);
          }
          
          // For example, 6 with 3 gives 6 % 3 = 0, so 6 is returned unchanged.
          if (MathUtils.isEqual(first % second, 0.0) && !MathUtils.isEqual(second, 1.0)) {
            return first;
          }
          return evaluate(first, second);
        }).orElseThrow(() -> new EvalException(ErrorType.VALUE));
  }

  public double evaluate(double first, double second) {
    // 7 with 3 gives 7 / 3 = 2.33, ceil 3, times 3 = 9; evaluate returns 0 when either value is 0.
    if (!MathUtils.isEqual(second, 0.0) && !MathUtils.isEqual(first, 0.0)) {
      // округляем вверх до кратного second
      return ArithmeticOperator.MULTIPLICATION
          .eval(second, Math.ceil(ArithmeticOperator.DIVISION.eval(first, second)));
    }
    return 0.0;
  }
}
