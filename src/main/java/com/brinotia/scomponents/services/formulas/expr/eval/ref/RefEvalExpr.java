/*
 * Base expression node that wraps a single reference. It exposes the reference to Jackson as the
 * "reference" property and prints as that reference's text.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

import external.com.fasterxml.jackson.annotation.JsonProperty;

public abstract class RefEvalExpr implements EvalExpr {

    private final Reference reference;

    public RefEvalExpr(Reference reference) {
        this.reference = reference;
    }

    @JsonProperty("reference")
    public Reference getReference() {
        return reference;
    }

    @Override
    public String toString() {
        return reference.toString();
    }

}
