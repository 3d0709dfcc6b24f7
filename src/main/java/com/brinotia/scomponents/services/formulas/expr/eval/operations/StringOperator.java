/*
 * Defines the text concatenation operator, whose operands and result are both text.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.operations;

import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;

import java.util.function.BiFunction;

public enum StringOperator implements BinaryOperation<String, String> {
    /**
     * Applies String.concat to the left and then the right operand, so "ab" & "cd" yields "abcd".
     */
    CONCATENATION("&", String::concat);

    private final String sign;
    private final BiFunction<String, String, String> eval;

    StringOperator(String sign, BiFunction<String, String, String> eval) {
        this.sign = sign;
        this.eval = eval;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String eval(String first, String second) {
        // Delegates to the function stored for the constant, without any conversion or error
        // mapping.
        return eval.apply(first, second);
    }

    @Override
    public Type getResultType() {
        return DefaultType.TEXT;
    }

    @Override
    public String toString() {
        return sign;
    }

    @Override
    public Type getArgType() {
        return DefaultType.TEXT;
    }
}
