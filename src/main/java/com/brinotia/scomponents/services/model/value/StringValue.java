/*
 * Holds an immutable string cell value whose equality and hash go by its text. Jackson builds it
 * through createInstance, which returns one shared instance for every empty string.
 */
package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.helper.Preconditions;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class represents plain string value.
 */
public final class StringValue implements Value<String> {
    private static final long serialVersionUID = -2160931626452196435L;

    /**
     * Returned for every empty input, so empty values share one object.
     */
    private static final StringValue EMPTY = new StringValue("");

    private final String value;

    private StringValue(String value) {
        Preconditions.checkNotNull((Object) value, "The value argument can not be null");
        this.value = value;
    }

    @JsonCreator
    public static StringValue createInstance(@JsonProperty("value") String value) {
        // Empty text short-circuits to the shared instance; any other text gets a new object.
        if (value.isEmpty()) {
            return EMPTY;
        }
        return new StringValue(value);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.STRING;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class; since the class is final, this matches an instanceof test.
        if (o == null || getClass() != o.getClass()) return false;
        return value.equals(((StringValue) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Shows the text inside the wrapper, for example StringValue(abc).
        return "StringValue(" + value + ')';
    }
}
