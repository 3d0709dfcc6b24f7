/*
 * Describes one declared parameter of a formula function: its name, whether it must be present,
 * and the type its values are converted to. Jackson builds it through the annotated constructor
 * and writes it back through the annotated getters.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class Argument implements SerializableObject {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final boolean required;
    private final Type type;


    /**
     * Single-type shorthand: the name becomes "ARG" and the argument is required.
     */
    public Argument(final Type type) {
        this("ARG", true, type);
    }

    @JsonCreator
    public Argument(@JsonProperty("name") final String name
            , @JsonProperty("required") final boolean required
            , @JsonProperty("type") final Type type) {
        this.name = name;
        this.required = required;
        this.type = type;
    }

    /**
     * Returns true for any input, including null for an optional argument; a null expression for a
     * required argument throws a VALUE error instead of returning false.
     */
    public boolean isValid(EvalExpr evalExpr) {
        if (evalExpr == null && required) {
            throw new EvalException(ErrorType.VALUE);
        }
        return true;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("required")
    public boolean isRequired() {
        return required;
    }

    @JsonProperty("type")
    public Type getType() {
        return type;
    }

    public static Argument arg(final Type type) {
        return new Argument(type);
    }

    /**
     * Named factory; like arg(Type), it always makes a required argument.
     */
    public static Argument arg(final String name, final Type type) {
        return new Argument(name, true, type);
    }
}
