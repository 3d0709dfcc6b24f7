/*
 * Rounds a number down to a multiple of a second number. It reuses Ceiling's two-argument lambda
 * with its sign and exact-multiple checks, but replaces evaluate.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.model.value.ErrorType;

public class Floor extends Ceiling {

  public Floor() {
  }

  @Override
  public double evaluate(double first, double second) {
    // Unlike Ceiling, a zero multiple gives ErrorType.DIV0. 7 with 3 gives floor(2.33) = 2, times
    // 3 = 6.
    if (MathUtils.isEqual(second, 0.0)) {
      throw new EvalException(ErrorType.DIV0);
    }

    // округляем вниз до кратного second
    return ArithmeticOperator.MULTIPLICATION
        .eval(second, Math.floor(ArithmeticOperator.DIVISION.eval(first, second)));
  }
}
