/*
 * The three operators that combine references, each with the sign that is written in formula text.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.operations;

/**
 * Operators that combine references.
 */
public enum RangeOperator {
    RANGE(":"),
    /**
     * The sign is a single space, and toString returns the sign, so concatenation writes an
     * intersection as "A1:B2 B1:C3".
     */
    INTERSECTION(" "),
    UNION(",");

    private final String sign;

    RangeOperator(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return sign;
    }
}
