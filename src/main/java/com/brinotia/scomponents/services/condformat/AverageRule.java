/*
 * Holds the settings of an average-based conditional format: the comparison, the style to apply
 * and a count of standard deviations. The fields are fixed at construction, and the comparison
 * itself is done by a visitor reached through accept.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;

import java.util.Objects;

/**
 * Compares each value with the average of the range, shifted by a number of standard deviations.
 */
public class AverageRule implements StyledRule
{
    private final ComparisonOperation operator;
    private final DxfStyle style;
    /**
     * Whole standard deviations only; 0 means no shift from the average.
     */
    private final int stdDev;

    public AverageRule(ComparisonOperation operator, DxfStyle style, int stdDev)
    {
        this.operator = operator;
        this.style = style;
        this.stdDev = stdDev;
    }

    public ComparisonOperation getOperator()
    {
        return operator;
    }

    public int getStdDev()
    {
        return stdDev;
    }

    @Override
    public DxfStyle getStyle()
    {
        return style;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitAverage(this);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Uses instanceof, so a subclass instance can equal an AverageRule, unlike the getClass
        // checks in the other rules.
        if (!(o instanceof AverageRule))
        {
            return false;
        }

        AverageRule other = (AverageRule)o;

        // The operator is compared with ==, so rules match only when they hold the same operator
        // object.
        return operator == other.operator &&
               stdDev == other.stdDev &&
               Objects.equals(style, other.style);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(operator, style, stdDev);
    }
}
