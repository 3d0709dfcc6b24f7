/*
 * Holds a formula expression together with the style to apply when it matches, and routes visitors
 * to visitExpression.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

import java.util.Objects;

public class ExpressionRule implements StyledRule
{
    private final EvalExpr expression;
    private final DxfStyle style;

    public ExpressionRule(EvalExpr expression, DxfStyle style)
    {
        this.style = style;
        this.expression = expression;
    }

    public EvalExpr getExpression() {
        return expression;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitExpression(this);
    }

    @Override
    public DxfStyle getStyle()
    {
        return this.style;
    }


    @Override
    public boolean equals(Object o)
    {
        // Equality needs the same concrete class, expression and style, so a null argument or an
        // instance of a subclass gives false; hashCode uses the same two fields to stay consistent
        // with this.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ExpressionRule other = (ExpressionRule)o;

        return Objects.equals(this.expression, other.expression) &&
                Objects.equals(this.style, other.style);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.expression, this.style);
    }
}
