/*
 * An error expression of type NAME that keeps the input text that failed to parse, so a visitor
 * can report or redisplay it.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.model.value.ErrorType;

public class SyntaxErrorExpr extends ErrorExpr {
    private final String sourceInput;

    public SyntaxErrorExpr(String sourceInput) {
        super(ErrorType.NAME);
        this.sourceInput = sourceInput;
    }

    public String getSourceInput() {
        return sourceInput;
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitSyntaxError(this);
    }
}
