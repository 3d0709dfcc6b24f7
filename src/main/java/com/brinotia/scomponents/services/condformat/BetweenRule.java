/*
 * Describes a between or not-between conditional format by its two bound expressions and the style
 * to apply. The fields are set once, the test is left to a visitor reached through accept, and
 * equality covers the kind, both expressions and the style.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

import java.util.Objects;

public class BetweenRule implements StyledRule
{
    public enum Kind
    {
        BETWEEN,
        NOT_BETWEEN
    }

    private final Kind kind;
    /**
     * The bounds are kept in the order given; nothing here sorts them, so the first may be larger
     * than the second.
     */
    private final EvalExpr firstExpr;
    private final EvalExpr secondExpr;
    private final DxfStyle style;

    public BetweenRule(Kind kind, EvalExpr firstExpr, EvalExpr secondExpr, DxfStyle style)
    {
        this.kind = kind;
        this.firstExpr = firstExpr;
        this.secondExpr = secondExpr;
        this.style = style;
    }

    public Kind getKind()
    {
        return kind;
    }

    /**
     * Same value as getKind.
     */
    public Kind getOperator()
    {
        return kind;
    }

    public EvalExpr getFirstExpr()
    {
        return firstExpr;
    }

    public EvalExpr getSecondExpr()
    {
        return secondExpr;
    }

    /**
     * getFirstValue and getSecondValue return the same expressions as getFirstExpr and
     * getSecondExpr.
     */
    public EvalExpr getFirstValue()
    {
        return firstExpr;
    }

    public EvalExpr getSecondValue()
    {
        return secondExpr;
    }

    @Override
    public DxfStyle getStyle()
    {
        return style;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitBetweenRule(this);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // getClass equality, so a subclass instance never equals a BetweenRule.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        BetweenRule other = (BetweenRule)o;

        return kind == other.kind &&
               Objects.equals(firstExpr, other.firstExpr) &&
               Objects.equals(secondExpr, other.secondExpr) &&
               Objects.equals(style, other.style);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(kind, firstExpr, secondExpr, style);
    }
}
