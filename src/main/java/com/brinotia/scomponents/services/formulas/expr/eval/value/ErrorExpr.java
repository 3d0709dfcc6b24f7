/*
 * Represents a formula error as a value of ERROR type carrying an ErrorType. Reading it as a typed
 * value or converting it throws EvalException with that error type. Callers therefore check the
 * type first to pass an error along as a value, as reduceScalars in BinaryExpression does.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class ErrorExpr extends ValueExpr<ErrorType> {

    /**
     * Shared instances for the common REF and NA errors, usable without allocating; VarRefEvalExpr
     * returns REF for an unbound name.
     */
    public static final ErrorExpr REF = new ErrorExpr(ErrorType.REF);
    public static final ErrorExpr NA = new ErrorExpr(ErrorType.NA);

    @JsonCreator
    public ErrorExpr(@JsonProperty("value") ErrorType value) {
        super(DefaultType.ERROR, value);
    }

    /**
     * JsonIgnore keeps the type out of serialized output. On deserialization the constructor
     * always sets ERROR, so only the error value needs to be stored.
     */
    @Override
    @JsonIgnore
    public Type getType() {
        return super.getType();
    }

    @Override
    public <O> O getValue(Type type) {
        // Any typed read of an error aborts evaluation through EvalException carrying the stored
        // ErrorType, rather than returning a value.
        throw new EvalException(getValue());
    }

    @Override
    public <R> ValueExpr<R> convert(Type typeValue) {
        // Conversion fails the same way as typed reads, so an error can never be turned into
        // another type.
        throw new EvalException(getValue());
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitError(this);
    }
}
