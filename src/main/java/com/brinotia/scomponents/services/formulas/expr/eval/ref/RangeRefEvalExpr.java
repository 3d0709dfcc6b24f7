/*
 * Expression node for a rectangular cell range. Visitors reach it through visitRangeRef, and
 * reducing it asks the evaluation context to resolve the range into a table value. Jackson builds
 * it from the "reference" property.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class RangeRefEvalExpr extends RefEvalExpr {

    @JsonCreator
    public RangeRefEvalExpr(@JsonProperty(value = "reference") RangeReference reference) {
        super(reference);
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitRangeRef(this);
    }

    @Override
    public TableEvalExpr reduce(EvalContext context) {
        try {
            // A NumberFormatException raised while resolving the range becomes an EvalException
            // with ErrorType.VALUE, so it does not escape the evaluation.
            return context.resolveRange(getReference());
        } catch (NumberFormatException e) {
            throw new EvalException(ErrorType.VALUE);
        }
    }

    @Override
    @JsonProperty("reference")
    public RangeReference getReference() {
        // The cast holds because the only constructor accepts a RangeReference.
        return (RangeReference) super.getReference();
    }

}
