/*
 * Shared predicates that filter or check reduced argument values. They differ in three ways:
 * whether an error value throws its own code or just fails the test, which types they reject
 * before conversion, and whether a failed numeric conversion returns false or throws VALUE.
 * Boolean-looking text is detected with the shared Formatter.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.function.Predicate;

/**
 * Class with collected global checks for ValueExpr.
 */
public class ValuePredicates {

    /**
     * Accepts every value except an error value, which aborts the call with its own code.
     */
    public static final Predicate<ValueExpr> checkNoError = v -> {
        if (DefaultType.ERROR.equals(v.getType())) {
            throw new EvalException((ErrorType) v.getValue());
        }
        return true;
    };

    /**
     * Boolean-looking text is rejected first, even before the error check. After that, the value
     * passes if it converts to an integer and fails if the conversion throws EvalException.
     */
    public static final Predicate<ValueExpr> isIntCompatible = v -> {
        if (isBooleanString(v)) {
            return false;
        }
        if (DefaultType.ERROR.equals(v.getType())) {
            throw new EvalException((ErrorType) v.getValue());
        }
        try {
            v.convert(DefaultType.INT_NUMERIC);
            return true;
        } catch (EvalException e) {
            return false;
        }
    };

    /**
     * Like isIntCompatible without the boolean-text check, but a failed conversion throws VALUE
     * instead of returning false.
     */
    public static final Predicate<ValueExpr> requireIntNumeric = v -> {
        if (DefaultType.ERROR.equals(v.getType())) {
            throw new EvalException((ErrorType) v.getValue());
        }
        try {
            v.convert(DefaultType.INT_NUMERIC);
            return true;
        } catch (EvalException e) {
            throw new EvalException(ErrorType.VALUE);
        }
    };

    /**
     * Numeric counterpart of requireIntNumeric: error values throw their own code, and a failed
     * conversion throws VALUE.
     */
    public static final Predicate<ValueExpr> requireNumeric = v -> {
        if (DefaultType.ERROR.equals(v.getType())) {
            throw new EvalException((ErrorType) v.getValue());
        }
        try {
            v.convert(DefaultType.NUMERIC);
            return true;
        } catch (EvalException e) {
            throw new EvalException(ErrorType.VALUE);
        }
    };

    /**
     * Never throws for an error value; like a value that will not convert, it simply fails the
     * test.
     */
    public static final Predicate<ValueExpr> isNumeric = v -> {
        if (DefaultType.ERROR.equals(v.getType())) {
            return false;
        }
        try {
            v.convert(DefaultType.NUMERIC);
            return true;
        } catch (EvalException e) {
            return false;
        }
    };

    /**
     * Blanks, text and logical values are rejected by type before any conversion, so
     * numeric-looking text such as "12" fails here even if isNumeric would accept it.
     */
    public static final Predicate<ValueExpr> isNumericStrict = v -> {
        if (DefaultType.ERROR.equals(v.getType())) {
            return false;
        }
        if (DefaultType.BLANK.equals(v.getType())) {
            return false;
        }
        if (DefaultType.TEXT.equals(v.getType())) {
            return false;
        }
        if (DefaultType.LOGICAL.equals(v.getType())) {
            return false;
        }
        try {
            v.convert(DefaultType.NUMERIC);
            return true;
        } catch (EvalException e) {
            return false;
        }
    };

    /**
     * Uses the same type checks as isNumericStrict, except that an error value throws its own
     * code; every other rejected value returns false rather than throwing.
     */
    public static final Predicate<ValueExpr> requireNumericStrict = v -> {
        if (DefaultType.ERROR.equals(v.getType())) {
            throw new EvalException((ErrorType) v.getValue());
        }
        if (DefaultType.BLANK.equals(v.getType())) {
            return false;
        }
        if (DefaultType.TEXT.equals(v.getType())) {
            return false;
        }
        if (DefaultType.LOGICAL.equals(v.getType())) {
            return false;
        }
        try {
            v.convert(DefaultType.NUMERIC);
            return true;
        } catch (EvalException e) {
            return false;
        }
    };

    /**
     * Throws VALUE for blanks, logical values and boolean-looking text, and accepts everything
     * else, error values included.
     */
    public static final Predicate<ValueExpr> requireNotBlankOrLogical = v -> {
        if (v.getType().equals(DefaultType.BLANK) || v.getType().equals(DefaultType.LOGICAL) || isBooleanString(v)) {
            throw new EvalException(ErrorType.VALUE);
        }
        return true;
    };

    /**
     * Turns any value into a string with String.valueOf and asks the Formatter to parse it as a
     * boolean; a present result counts as boolean text.
     */
    private static boolean isBooleanString(final ValueExpr value) {
        return FormatServiceHolder.getInstance().getFormatService().tryParseBoolean(String.valueOf(value.getValue())).isPresent();
    }
}
