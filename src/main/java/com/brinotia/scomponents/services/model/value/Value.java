package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.services.model.SerializableObject;

import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object interface represents values types in cell.
 */
public interface Value<T> extends SerializableObject {

    /**
     * Method for retrieving current type of the value.
     *
     * @return value type.
     */
    @JsonIgnore
    ValueType getValueType();

    /**
     * Method for greater legibility
     *
     * @return true if value is string value
     */
    @JsonIgnore
    default boolean isString() {
        // Plain and rich strings both count, so callers testing isString must handle either type.
        final ValueType valueType = getValueType();
        return valueType == ValueType.STRING || valueType == ValueType.RICH_STRING;
    }

    /**
     * Method for greater legibility
     *
     * @return true if value is Blank value
     */
    @JsonIgnore
    default boolean isBlank() {
        // Relies on getValueType returning non-null; a null type would throw here. The value types
        // shown all return a constant.
        return getValueType().equals(ValueType.BLANK);
    }

    /**
     * Method for greater legibility
     *
     * @return true if value is Numeric value
     */
    @JsonIgnore
    default boolean isNumeric() {
        // Only the type is checked. A numeric value may still hold NaN.
        return getValueType().equals(ValueType.NUMERIC);
    }

    /**
     * Method for retrieving value with corresponding particular type.
     *
     * @return value which depends on value type.
     */
    @JsonProperty("value")
    T getValue();

}
