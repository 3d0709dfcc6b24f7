/*
 * Base of all evaluated values, pairing a value with its type, both required to be non-null.
 * Reducing a value returns itself, and by default it behaves as a single, non-table element.
 * Conversion to another type either returns the converted raw value or wraps it in a new constant.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.types.Type;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

public abstract class ValueExpr<T> implements EvalExpr {

    protected final T value;

    protected final Type type;

    public ValueExpr(Type type, T value) {
        // A null type or value is rejected with IllegalArgumentException.
        if (type != null && value != null) {
            this.type = type;
            this.value = value;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public ValueExpr<?> reduce(EvalContext evalContext) {
        return this;
    }

    public Type getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    public <O> O getValue(Type type) {
        // Returns the converted raw value and leaves this expression unchanged.
        return Type.convertToType(value, this.type, type);
    }

    public <R> ValueExpr<R> convert(Type type) {
        // Unlike getValue(Type), this wraps the converted value in a new constant of the target
        // type.
        return new ConstEvalExpr<R>(Type.convertToType(value, this.type, type), type);
    }

    public EvalExpr proceedIfArray() {
        // A plain value is already a single element, so narrowing leaves it as is.
        return this;
    }

    public Stream<ValueExpr> stream() {
        return Stream.of(this);
    }

    @Override
    public String toString() {
        // An empty string is returned only if a subclass's getValue yields null, since the stored
        // value is never null.
        return Optional.ofNullable(getValue()).map(Objects::toString).orElse("");
    }

}
