/*
 * Provides the six formula comparison operators, each reducing to the sign of one shared compare
 * method. compare mixes types in a fixed order: booleans rank above non-empty strings, and
 * non-empty strings rank above numbers. Blanks (null or "") act as FALSE, "" or 0 when compared
 * with a typed value. Text is compared without regard to case. Every result is logical, and
 * operands may be of any type.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.operations;

import com.brinotia.scomponents.services.formulas.expr.util.NumericComparator;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Locale;

public enum ComparisonOperation implements BinaryOperation<Comparable, Boolean> {
    EQUAL("=") {
        @Override
        public Boolean eval(Comparable o, Comparable o2) {
            return 0 == compare(o, o2);
        }
    },
    NOT_EQUAL("<>") {
        @Override
        public Boolean eval(Comparable o, Comparable o2) {
            return 0 != compare(o, o2);
        }
    },
    LESS("<") {
        @Override
        public Boolean eval(Comparable o, Comparable o2) {
            return compare(o, o2) < 0;
        }
    },
    LESS_EQUAL("<=") {
        @Override
        public Boolean eval(Comparable o, Comparable o2) {
            return compare(o, o2) <= 0;
        }
    },
    GREATER(">") {
        @Override
        public Boolean eval(Comparable o, Comparable o2) {
            return compare(o, o2) > 0;
        }
    },
    GREATER_EQUAL(">=") {
        @Override
        public Boolean eval(Comparable o, Comparable o2) {
            return compare(o, o2) >= 0;
        }
    };

    private final String sign;

    ComparisonOperation(String sign) {
        this.sign = sign;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public Type getResultType() {
        return DefaultType.LOGICAL;
    }

    @Override
    public Type getArgType() {
        return DefaultType.SOMETHING;
    }

    /**
     * Tries the boolean, then the string, then the number rule; the first rule that returns
     * non-null decides. The order sets the ranking: compare(TRUE, "x") is 1 at the boolean step,
     * before any string logic runs.
     */
    public int compare(Comparable a, Comparable b) {
        Integer boolResult = compareBool(a, b);
        if (boolResult != null) return boolResult;
        Integer stringResult = compareString(a, b);
        if (stringResult != null) return stringResult;
        Integer numberResult = compareNumber(a, b);
        if (numberResult != null) return numberResult;
        // Two nulls compare equal; any other pair that no rule claimed, such as "" against "" or
        // two unrelated Comparable types, raises a VALUE error.
        if (a == null && b == null) return 0;
        throw new EvalException(ErrorType.VALUE);
    }

    /**
     * A number ranks above any non-blank value that is not a number. Against a blank it is
     * compared numerically with 0, so compare(5, "") compares 5.0 with 0.0 and returns a positive
     * result, while -3 sorts below a blank.
     */
    private Integer compareNumber(Comparable a, Comparable b) {
        if (isNumber(a)) return (!isBlank(b) && !isNumber(b)) ? 1
                : NumericComparator.compare(toDouble(a), toDouble(b)).intValue();
        else if (isNumber(b)) return isBlank(a) ? NumericComparator.compare(toDouble(a), toDouble(b)).intValue() : -1;
        return null;
    }

    /**
     * Null and the empty string both count as blank; the rules treat a blank as the empty value of
     * the other operand's type.
     */
    private boolean isBlank(Comparable a) {
        return a == null || "".equals(a);
    }

    /**
     * A non-empty string ranks above numbers and other non-blank non-strings. Strings are
     * upper-cased first, so "abc" against "ABC" is 0 and EQUAL holds. A string against a blank
     * compares with "", which makes the string greater.
     */
    private Integer compareString(Comparable a, Comparable b) {
        if (isString(a)) {
            return (!isBlank(b) && !isString(b)) ? 1 : toString(a).compareTo(toString(b));
        } else if (isString(b)) {
            return isBlank(a) ? toString(a).compareTo(toString(b)) : -1;
        }
        return null;
    }

    /**
     * Booleans outrank every non-blank value of another type. A blank reads as FALSE, so FALSE
     * equals a blank and TRUE is greater than one; 1 against TRUE gives -1 because the number is
     * not blank.
     */
    private Integer compareBool(Comparable a, Comparable b) {
        if (isBool(a)) {
            return (!isBlank(b) && !isBool(b)) ? 1 : toBool(a).compareTo(toBool(b));
        } else if (isBool(b)) {
            return isBlank(a) ? toBool(a).compareTo(toBool(b)) : -1;
        }
        return null;
    }

    private boolean isNumber(Comparable a) {
        return a instanceof Number;
    }

    /**
     * Empty strings are excluded here so that they fall under the blank rules instead.
     */
    private boolean isString(Comparable a) {
        return a instanceof String && !((String) a).isEmpty();
    }

    private boolean isBool(Comparable a) {
        return a instanceof Boolean;
    }

    private Boolean toBool(Comparable a) {
        if (isBool(a))
            return (Boolean) a;
        return false;
    }

    private Double toDouble(Comparable a) {
        if (isNumber(a))
            return ((Number) a).doubleValue();
        return 0d;
    }

    /**
     * Upper-casing with the default locale makes string comparison case-insensitive; non-strings,
     * including blanks, map to "".
     */
    private String toString(Comparable a) {
        if (isString(a))
            return ((String) a).toUpperCase(Locale.getDefault());
        return "";
    }

    @Override
    public String toString() {
        return sign;
    }
}
