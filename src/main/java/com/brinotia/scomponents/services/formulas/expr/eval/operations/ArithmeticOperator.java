/*
 * Defines the five numeric binary operators, each pairing its formula sign with a raw double
 * computation. Callers go through eval, which runs the constant's evaluate body and then turns bad
 * results into formula errors. A NaN or an infinite result becomes a NUM error, and any other
 * exception becomes a VALUE error. Both the operand type and the result type report as numeric.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.operations;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

public enum ArithmeticOperator implements BinaryOperation<Double, Double> {
    EXPONENTIATION("^") {
        @Override
        public double evaluate(double first, double second) {
            return Math.pow(first, second);
        }
    },
    MULTIPLICATION("*") {
        @Override
        public double evaluate(double first, double second) {
            return first * second;
        }
    },
    DIVISION("/") {
        @Override
        public double evaluate(double first, double second) {
            // Dividing doubles by zero does not throw: 1.0/0.0 is infinity and 0.0/0.0 is NaN, and
            // eval screens both cases.
            return first / second;
        }
    },
    ADDITION("+") {
        @Override
        public double evaluate(double first, double second) {
            return first + second;
        }
    },
    SUBTRACTION("-") {
        @Override
        public double evaluate(double first, double second) {
            return first - second;
        }
    };

    /**
     * The formula symbol for the operator, also returned by toString.
     */
    private final String sign;

    ArithmeticOperator(String sign) {
        this.sign = sign;
    }

    @Override
    public String getSign() {
        return sign;
    }

    /**
     * The raw computation on primitives, with no error mapping; callers are expected to use eval.
     */
    public abstract double evaluate(double first, double second);

    /**
     * Unboxing happens when evaluate is called, so a null operand throws there and ends up as a
     * VALUE error.
     */
    @Override
    public Double eval(Double first, Double second) {
        try {
            double evaluate = evaluate(first, second);
            // Example: EXPONENTIATION with -8.0 and 0.5 makes Math.pow return NaN, which is
            // rejected here with a NUM error.
            if (Double.isNaN(evaluate) || MathUtils.isEqual(evaluate, Double.POSITIVE_INFINITY) || MathUtils.isEqual(evaluate, Double.NEGATIVE_INFINITY)) {
                throw new EvalException(ErrorType.NUM);
            }
            return evaluate;
        } catch (EvalException e) {
            throw e;
        } catch (Exception e) {
            throw new EvalException(ErrorType.VALUE);
        }
    }

    @Override
    public Type getArgType() {
        return DefaultType.NUMERIC;
    }

    @Override
    public Type getResultType() {
        return DefaultType.NUMERIC;
    }

    @Override
    public String toString() {
        return sign;
    }
}
