/*
 * Wraps an immutable rich string as a cell value of type RICH_STRING, created through the JSON
 * creator createInstance; equality, hashing and the text form all come from the wrapped string.
 */
package com.brinotia.scomponents.services.model.value.richstring;

import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.value.Value;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Cell value holding a rich string.
 */
public final class RichStringValue implements Value<RichStringInternal> {
    private static final long serialVersionUID = 1719528414163128871L;

    private final RichStringInternal value;

    private RichStringValue(RichStringInternal value) {
        // The null check here lets equals, hashCode and toString use value without guarding
        // against null.
        Preconditions.checkNotNull(value, "The value argument can not be null");
        this.value = value;
    }

    @JsonCreator
    public static RichStringValue createInstance(@JsonProperty("value") RichStringInternal value) {
        return new RichStringValue(value);
    }

    @Override
    public RichStringInternal getValue() {
        return value;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.RICH_STRING;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return value.equals(((RichStringValue) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Fonts are left out because string() joins only the text of the lines, so two values with
        // the same text but different fonts print alike while equals still tells them apart.
        return "RichStringValue(" + value.string() + ')';
    }
}
