/*
 * Rounds one value away from zero to the nearest odd integer. The argument is declared as any
 * value, so booleans are handled before the number conversion.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.math.BigDecimal;
import java.util.function.Function;
import java.util.stream.Stream;

public class Odd extends FunctionDefinition<Object, Double> {

  public Odd() {
    super(DefaultType.NUMERIC, ArgumentConstants.anyValue);
  }

  @Override
  protected Function<Stream<Stream<Object>>, Double> provideFunction() {
    return argumentsStream -> {
      Object arg = argumentsStream.findFirst().get().findFirst()
              .orElseThrow(() -> new EvalException(ErrorType.VALUE));

      if (arg instanceof Boolean) {
        // Any boolean, true or false, gives 1.
        return 1.0d;
      }

      double number = DefaultType.NUMERIC.toDouble(arg);

      if (MathUtils.isEqual(number, 0.0)) {
        // Zero has no sign for signum to carry, so it maps straight to 1.
        return 1.0d;
      }

      // Takes the ceiling of the magnitude and adds 1 when it is even: 2.5 gives 3, 2 gives 3, -4
      // gives 5 and then -5, and -1.2 gives 2, then 3, then -3.
      double absNumber = Math.ceil(Math.abs(number));
      return ArithmeticOperator.MULTIPLICATION.eval(Math.signum(number),
          (MathUtils.isEqual(BigDecimal.valueOf(absNumber)
              .remainder(BigDecimal.valueOf(2.0)).doubleValue(), 0.0))
              ? ArithmeticOperator.ADDITION.eval(absNumber, 1.0).doubleValue()
              : absNumber);
    };
  }
}
