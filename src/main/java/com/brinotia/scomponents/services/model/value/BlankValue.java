/*
 * Models an empty cell value as a single shared object. The constructor is private, so
 * getInstance, which Jackson also uses as its creator, returns the same INSTANCE every time, and
 * getValue returns null while being left out of JSON.
 */
package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.enums.ValueType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Class represents blank value type.
 */
public final class BlankValue implements Value<Object>  {

    private static final BlankValue INSTANCE = new BlankValue();

    private static final long serialVersionUID = 5777357084594694920L;

    private BlankValue() {

    }

    /**
     * Retrieve instance of the class.
     *
     * @return instance
     */
    @JsonCreator
    public static BlankValue getInstance() {
        return INSTANCE;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.BLANK;
    }

    @JsonIgnore
    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String toString() {
        return "BlankValue()";
    }
}
