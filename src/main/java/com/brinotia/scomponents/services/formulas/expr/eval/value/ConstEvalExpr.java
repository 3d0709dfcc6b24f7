/*
 * Represents a literal value paired with its type. It offers shared blank and absent-argument
 * constants, typed factory methods for numbers, logical values, text and errors, and unwrapping of
 * single-element list values.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ConstEvalExpr<T> extends ValueExpr<T> {

    /**
     * BLANK and ABSENT_ARGUMENT both hold an empty string, so only their types, BLANK versus
     * ABSENT, tell them apart.
     */
    public static final ConstEvalExpr<?> BLANK = new ConstEvalExpr<>("", DefaultType.BLANK);
    public static final ConstEvalExpr<?> ABSENT_ARGUMENT = new ConstEvalExpr<>("", DefaultType.ABSENT);

    @JsonCreator
    public ConstEvalExpr(@JsonProperty("value") T value,
                         @JsonProperty("type") Type type) {
        super(type, value);
    }

    /**
     * Integer values get INT_NUMERIC while the Double overload below gets NUMERIC, so which
     * overload is picked decides the numeric type.
     */
    public static ConstEvalExpr<Integer> num(Integer v) {
        return new ConstEvalExpr<>(v, DefaultType.INT_NUMERIC);
    }

    public static ConstEvalExpr<Double> num(Double v) {
        return new ConstEvalExpr<>(v, DefaultType.NUMERIC);
    }

    public static ConstEvalExpr<Boolean> logic(Boolean v) {
        return new ConstEvalExpr<>(v, DefaultType.LOGICAL);
    }

    public static ConstEvalExpr<String> text(String v) {
        return new ConstEvalExpr<>(v, DefaultType.TEXT);
    }

    /**
     * Returns an ErrorExpr, not a ConstEvalExpr, so error values keep ErrorExpr's behaviour of
     * throwing on typed reads.
     */
    public static ErrorExpr error(ErrorType e) {return new ErrorExpr(e);}

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitValue(this);
    }

    @Override
    public ValueExpr proceedIfArray() {
        // A list value with exactly one element is unwrapped to that element, assumed to be a
        // ValueExpr. For example, a value of [x] yields x, while lists of any other size or
        // non-list values return this unchanged.
        if(value instanceof List && ((List)value).size() == 1) {
            return ((List<ValueExpr>) value).get(0);
        }

        return this;
    }
}
