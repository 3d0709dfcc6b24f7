/*
 * Represents an error result as one of a fixed set of shared objects, one per ErrorType constant.
 * They are built when the class loads and looked up by getInstance, which Jackson also calls with
 * the "value" property.
 */
package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.helper.Preconditions;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Class represents error value.
 */
public final class ErrorValue implements Value<ErrorType> {

    private static final Map<ErrorType, ErrorValue> ERROR_VALUES;

    static {
        ERROR_VALUES = new HashMap<>();
        // Every enum constant gets an entry, so a lookup for any non-null ErrorType finds an
        // instance, and the constructor's null check cannot fail here.
        for (ErrorType errorType : ErrorType.values()) {
            ERROR_VALUES.put(errorType, new ErrorValue(errorType));
        }
    }

    private static final long serialVersionUID = 8722015721153847817L;

    private final ErrorType value;

    private ErrorValue(ErrorType value) {
        Preconditions.checkNotNull(value, "The value argument can not be null");
        this.value = value;
    }

    /**
     * Retrieve the shared instance for the given error type.
     *
     * @param value error type
     * @return error value instance
     */
    @JsonCreator
    public static ErrorValue getInstance(@JsonProperty("value") ErrorType value) {
        // Null is never put in the map as a key, so a null argument makes HashMap.get return null
        // rather than throw.
        return ERROR_VALUES.get(value);
    }

    @Override
    public ErrorType getValue() {
        return this.value;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.ERROR;
    }

    @Override
    public String toString() {
        return "ErrorValue(" +
                value +
                ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ErrorValue that = (ErrorValue) o;

        // Reference comparison is enough because enum constants are singletons.
        return value == that.value;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
