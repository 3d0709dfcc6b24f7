/*
 * An expression node for one cell reference. Evaluation asks the context for the expression stored
 * at that cell and reduces it in turn, and visitors dispatch to visitCellRef.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class CellRefEvalExpr extends RefEvalExpr {

  @JsonCreator
  public CellRefEvalExpr(@JsonProperty("reference") Reference reference) {
    super(reference);
  }

  @Override
  public ValueExpr<?> reduce(EvalContext cc) {
    // The cast expects the wrapped reference to be a CellReference. A null lookup becomes
    // ErrorExpr.REF; otherwise the found expression is reduced with the same context.
    final EvalExpr se = cc.resolve((CellReference) getReference());
    return se == null ? ErrorExpr.REF : se.reduce(cc);
  }

  @Override
  public <R> R accept(ExprVisitor<R> visitor) {
    return visitor.visitCellRef(this);
  }
}
