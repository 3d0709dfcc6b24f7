/*
 * Defines the contract every formula expression node keeps: reducing itself against an evaluation
 * context to a value, and dispatching itself to a visitor.
 */
package com.brinotia.scomponents.services.formulas.expr.eval;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.model.SerializableObject;

public interface EvalExpr extends SerializableObject {

    ValueExpr<?> reduce(EvalContext ctx);

    <R> R accept(ExprVisitor<R> visitor);
}
