/*
 * Base for rules that compare a cell value against an expression, where each subclass fixes the
 * comparison operation. All subclasses share the single visitor entry visitComparatorRule, so a
 * visitor tells them apart through getOperation.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;

import java.util.Objects;

public abstract class ComparatorRule implements StyledRule
{
    protected ComparatorRule(EvalExpr expr, DxfStyle style)
    {
        this.style = style;
        this.expr = expr;
    }

    private final EvalExpr expr;
    private final DxfStyle style;

    public EvalExpr getExpr()
    {
        return expr;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitComparatorRule(this);
    }

    public abstract ComparisonOperation getOperation();

    /**
     * Alias for getOperation, so both return the constant chosen by the subclass.
     */
    public ComparisonOperation getOperator()
    {
        return getOperation();
    }

    @Override
    public DxfStyle getStyle()
    {
        return style;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ComparatorRule other = (ComparatorRule)o;

        // Because of the getClass check above, rules of different subclasses are unequal even with
        // the same expression and style, for example a LessRule and a NotEqualRule on one
        // expression.
        return Objects.equals(style, other.style) &&
               Objects.equals(expr, other.expr);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(expr, style);
    }
}
