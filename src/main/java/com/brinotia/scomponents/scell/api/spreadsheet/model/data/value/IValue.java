/*
 * A typed value. getType reports which ValueType it holds, and the as methods read it as a number,
 * boolean, string or rich string.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data.value;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IValueFactory;

public interface IValue {
    Double asDouble();

    Integer asInteger();

    Long asLong();

    Boolean asBoolean();

    String asString();

    IRichString asRichString();

    IValue.ValueType getType();

    IValueFactory getFactory();

    enum ValueType {
        BLANK,
        BOOLEAN,
        STRING,
        NUMERIC,
        RICH_STRING,
        ERROR
    }
}
