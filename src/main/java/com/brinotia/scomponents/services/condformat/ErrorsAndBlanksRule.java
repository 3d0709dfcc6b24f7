/*
 * Describes a conditional format that tests cells for blanks or errors, or for their absence, and
 * the style to apply when the test matches. The kind picks the test, the expression is kept as
 * given, and evaluation is left to a visitor reached through accept.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

import java.util.Objects;

/**
 * Matches blank or error cells (or their opposites); the expression is the rule's formula as stored in the file.
 */
public class ErrorsAndBlanksRule implements StyledRule
{
    /**
     * Two tests, each paired with its negation.
     */
    public enum RuleKind
    {
        CONTAINS_BLANKS,
        CONTAINS_NO_BLANKS,
        CONTAINS_ERRORS,
        CONTAINS_NO_ERRORS
    }

    private final RuleKind kind;
    /**
     * Part of equality, so two rules of the same kind with different expressions are different
     * rules.
     */
    private final EvalExpr expr;
    private final DxfStyle style;

    public ErrorsAndBlanksRule(RuleKind kind, EvalExpr expr, DxfStyle style)
    {
        this.kind = kind;
        this.expr = expr;
        this.style = style;
    }

    public RuleKind getKind()
    {
        return kind;
    }

    public EvalExpr getExpr()
    {
        return expr;
    }

    @Override
    public DxfStyle getStyle()
    {
        return style;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitErrorsAndBlanks(this);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // getClass equality, so subclass instances never equal an instance of this class.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ErrorsAndBlanksRule other = (ErrorsAndBlanksRule)o;

        return kind == other.kind &&
               Objects.equals(expr, other.expr) &&
               Objects.equals(style, other.style);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(kind, expr, style);
    }
}
