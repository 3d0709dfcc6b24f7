/*
 * Defines the three prefix and suffix operators on a single number, each applying its stored
 * function.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.operations;

import com.brinotia.scomponents.services.model.SerializableObject;

import java.util.function.Function;

public enum UnaryOperation implements SerializableObject {
    MINUS("-", num ->  -num),
    /**
     * Returns the value unchanged, as a double.
     */
    PLUS("+", Number::doubleValue),
    /**
     * Divides by 100, so 50 becomes 0.5.
     */
    PERCENT("%", num -> num / 100);

    private final String sign;
    private final Function<Double, Double> evaluator;

    UnaryOperation(String sign, Function<Double, Double> evaluator) {
        this.sign = sign;
        this.evaluator = evaluator;
    }

    public Double eval(Double num) {
        return evaluator.apply(num);
    }

    @Override
    public String toString() {
        return sign;
    }
}
