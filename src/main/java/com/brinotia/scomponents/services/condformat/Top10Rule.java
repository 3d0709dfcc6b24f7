/*
 * An immutable rule that selects the highest or lowest values of a range, by count or by
 * percentage, and carries the style to apply. Visitors receive it through visitTop10. Equality and
 * hashing both cover all four fields: style, rank, percent flag and bottom flag.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

import java.util.Objects;

/**
 * Highlights the top (or bottom) N values, or N percent of the values, of the range.
 */
public class Top10Rule implements StyledRule
{
    private final DxfStyle style;
    /**
     * This is N: a number of values, or a percentage when percent is true. The constructor does
     * not check its range.
     */
    private final int rank;
    private final boolean percent;
    /**
     * When true, the lowest values are selected instead of the highest.
     */
    private final boolean bottom;

    /**
     * The style comes first in this constructor, unlike the other rules here, which take it last.
     */
    public Top10Rule(DxfStyle style, int rank, boolean percent, boolean bottom)
    {
        this.style = style;
        this.rank = rank;
        this.percent = percent;
        this.bottom = bottom;
    }

    public int getRank()
    {
        return rank;
    }

    public boolean isPercent()
    {
        return percent;
    }

    public boolean isBottom()
    {
        return bottom;
    }

    @Override
    public DxfStyle getStyle()
    {
        return style;
    }

    /**
     * Returns the same field as getStyle.
     */
    public DxfStyle getDxfStyle()
    {
        return style;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitTop10(this);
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

        Top10Rule other = (Top10Rule)o;

        // All four fields must match, so a top-10 rule and a top-10-percent rule with the same
        // style are different rules.
        return rank == other.rank &&
               percent == other.percent &&
               bottom == other.bottom &&
               Objects.equals(style, other.style);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(style, rank, percent, bottom);
    }
}
