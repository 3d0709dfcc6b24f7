package com.brinotia.scomponents.services.render;

import external.com.fasterxml.jackson.annotation.JsonSubTypes;
import external.com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The background of a cell: a pattern fill or a gradient fill.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "kind")
@JsonSubTypes({
        // The "kind" property picks the subclass when reading. "pattern" and "gradient" are part
        // of the stored form.
        @JsonSubTypes.Type(value = PatternStyleFill.class, name = "pattern"),
        @JsonSubTypes.Type(value = GradientStyleFill.class, name = "gradient")
})
public abstract class Fill {
    protected Fill() {
    }

    public abstract boolean isEmpty();
}
