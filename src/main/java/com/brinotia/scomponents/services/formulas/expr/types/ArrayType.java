/*
 * Wraps an element type to mark a formula value as an array; it reports the element's Java class,
 * and Jackson rebuilds it from the "innerType" property.
 */
package com.brinotia.scomponents.services.formulas.expr.types;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class ArrayType implements Type {
    private final Type innerType;

    @JsonCreator
    public ArrayType(@JsonProperty("innerType") Type innerType) {
        this.innerType = innerType;
    }

    @Override
    public Class<?> getClazz() {
        // Delegates to the element, so an array of NUMERIC reports Double.
        return innerType.getClazz();
    }

    @Override
    @JsonProperty("innerType")
    public Type getInnerType() {
        return innerType;
    }

    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    public String toString() {
        // An array of NUMERIC prints as ArrayType<NUMERIC>.
        return ArrayType.class.getSimpleName() + "<" + innerType + ">";
    }
}
