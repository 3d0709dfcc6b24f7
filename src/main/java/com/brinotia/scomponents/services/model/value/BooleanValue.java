/*
 * Wraps a primitive boolean as a cell value and keeps just two shared objects, so every true and
 * every false that goes through getInstance is the same instance, including those Jackson builds
 * from the "value" property.
 */
package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.enums.ValueType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class represents boolean value.
 */
public final class BooleanValue implements Value<Boolean> {

    public static final BooleanValue TRUE_VALUE = new BooleanValue(true);

    public static final BooleanValue FALSE_VALUE = new BooleanValue(false);

    private static final long serialVersionUID = 3537345573395962888L;

    private final boolean value;

    private BooleanValue(boolean value) {
        this.value = value;
    }

    /**
     * Create instance of the class.
     *
     * @param value boolean value
     * @return BooleanValue instance
     */
    @JsonCreator
    public static BooleanValue getInstance(@JsonProperty("value") boolean value) {
        // Picks one of the two constants instead of allocating, so callers can compare results by
        // reference as well as with equals.
        if (value) {
            return TRUE_VALUE;
        }
        return FALSE_VALUE;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.BOOLEAN;
    }

    @Override
    public String toString() {
        return "BooleanValue(" +
                value +
                ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BooleanValue that = (BooleanValue) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        // Gives 1 for true and 0 for false, which stays consistent with equals comparing the
        // single boolean field.
        return value ? 1 : 0;
    }
}
