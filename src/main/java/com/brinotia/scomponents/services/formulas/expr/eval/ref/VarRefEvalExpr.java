/*
 * Evaluates a reference to a named variable by asking the evaluation context what the name is
 * bound to. It then reduces that bound expression in the same context, and gives a #REF error when
 * the name is unbound.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class VarRefEvalExpr extends RefEvalExpr {
  @JsonCreator
  public VarRefEvalExpr(@JsonProperty("reference") VariableReference reference) {
    super(reference);
  }

  @Override
  public VariableReference getReference() {
    // The constructor only accepts a VariableReference, so this narrowing cast relies on the
    // parent returning the reference it was given.
    return (VariableReference) super.getReference();
  }

  @Override
  public ValueExpr<?> reduce(EvalContext context) {
    EvalExpr expr = context.resolve(getReference());
    // An unresolved name does not throw; it becomes the shared REF error value, so evaluation of
    // the enclosing formula continues.
    if (expr == null) {
      return ErrorExpr.REF;
    } else {
      // The bound expression is reduced with the same context. A variable bound to another
      // reference therefore resolves through it recursively.
      return expr.reduce(context);
    }
  }

  @Override
  public <R> R accept(ExprVisitor<R> visitor) {
    return visitor.visitVarRef(this);
  }
}
