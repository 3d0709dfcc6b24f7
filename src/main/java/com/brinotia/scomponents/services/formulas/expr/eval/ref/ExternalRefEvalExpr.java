/*
 * An expression node for a reference into an external document. Evaluation is handed wholly to the
 * context's evaluate. getReference narrows the stored reference to ExternalReference, in line with
 * the constructor's parameter type.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;

public class ExternalRefEvalExpr extends RefEvalExpr {

  public ExternalRefEvalExpr(ExternalReference ref) {
    super(ref);
  }

  @Override
  public ValueExpr<?> reduce(EvalContext cc) {
    return cc.evaluate(getReference());
  }

  @Override
  public <R> R accept(ExprVisitor<R> visitor) {
    return visitor.visitExternalRef(this);
  }

  @Override
  public ExternalReference getReference() {
    return (ExternalReference) super.getReference();
  }
}
