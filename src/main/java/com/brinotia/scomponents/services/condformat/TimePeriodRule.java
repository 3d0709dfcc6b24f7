/*
 * An immutable conditional-format rule made of a TimePeriod and a style. Visitors receive it
 * through visitTimePeriod. Equality and hashing use both fields, so two rules with the same period
 * and an equal style are interchangeable, for example as map keys.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

import java.util.Objects;

public class TimePeriodRule implements StyledRule
{
    public enum TimePeriod
    {
        TODAY,
        YESTERDAY,
        TOMORROW,
        LAST_7_DAYS,
        THIS_WEEK,
        LAST_WEEK,
        NEXT_WEEK,
        THIS_MONTH,
        LAST_MONTH,
        NEXT_MONTH
    }

    private final TimePeriod period;
    private final DxfStyle style;

    public TimePeriodRule(TimePeriod period, DxfStyle style)
    {
        this.period = period;
        this.style = style;
    }

    public TimePeriod getPeriod()
    {
        return period;
    }

    /**
     * Returns the same field as getPeriod, so either accessor gives the same result.
     */
    public TimePeriod getTimePeriod()
    {
        return period;
    }

    @Override
    public DxfStyle getStyle()
    {
        return style;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitTimePeriod(this);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // The exact-class check means an instance of a subclass never equals a plain
        // TimePeriodRule.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        TimePeriodRule other = (TimePeriodRule)o;

        // Enum constants are singletons, so == is enough for the period. Objects.equals lets two
        // rules whose styles are both null compare equal.
        return period == other.period && Objects.equals(style, other.style);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(period, style);
    }
}
