/*
 * Holds the settings of a data-bar conditional format: the min and max thresholds, the bar colour,
 * optional bar lengths and whether the value is shown. Unlike the styled rules, it carries no
 * differential style. The drawing is left to a visitor reached through accept. fromArgb turns an
 * ARGB colour into a solid fill.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.api.model.style.ArgbColor;
import com.brinotia.scomponents.api.model.style.fill.Fill2;
import com.brinotia.scomponents.api.model.style.fill.SolidFill;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;

import java.util.Objects;

/**
 * Draws a bar in each cell whose length follows the value between the min and max thresholds.
 */
public class DataBarRule implements Rule
{
    private final Threshold minThreshold;
    private final Threshold maxThreshold;
    private final ARGB color;
    /**
     * Boxed so that an absent length stays null, apart from 0; callers must check for null before
     * unboxing.
     */
    private final Long minLength;
    private final Long maxLength;
    private final Boolean showValue;

    public DataBarRule(Threshold minThreshold, Threshold maxThreshold, ARGB color,
                       Long minLength, Long maxLength, Boolean showValue)
    {
        this.minThreshold = minThreshold;
        this.maxThreshold = maxThreshold;
        this.color = color;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.showValue = showValue;
    }

    // A solid fill of the given color, or null when there is no color.
    public static IFill fromArgb(ARGB argb)
    {
        // A missing colour gives a null fill rather than a default one.
        if (argb == null)
        {
            return null;
        }

        // ArgbColor takes the channels as red, green, blue and then alpha, so the order of these
        // arguments matters.
        ArgbColor color = new ArgbColor(argb.getR(), argb.getG(), argb.getB(), argb.getA());

        // The same colour fills both colour slots of the solid pattern, and the first Fill2
        // argument is left null.
        return new Fill2(null, new SolidFill(color, color, PatternFill.SOLID));
    }

    public Threshold getMinThreshold()
    {
        return minThreshold;
    }

    public Threshold getMaxThreshold()
    {
        return maxThreshold;
    }

    /**
     * getMinLimit and getMaxLimit return the same thresholds as getMinThreshold and
     * getMaxThreshold.
     */
    public Threshold getMinLimit()
    {
        return minThreshold;
    }

    public Threshold getMaxLimit()
    {
        return maxThreshold;
    }

    public ARGB getColor()
    {
        return color;
    }

    public Long getMinLength()
    {
        return minLength;
    }

    public Long getMaxLength()
    {
        return maxLength;
    }

    /**
     * May be null when the setting is absent; unboxing it straight into a boolean would throw.
     */
    public Boolean isShowValue()
    {
        return showValue;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitDataBar(this);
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

        DataBarRule other = (DataBarRule)o;

        // Every field takes part, and Objects.equals counts two nulls as equal, so two rules with
        // no colour and no lengths can still be equal.
        return Objects.equals(minThreshold, other.minThreshold) &&
               Objects.equals(maxThreshold, other.maxThreshold) &&
               Objects.equals(color, other.color) &&
               Objects.equals(minLength, other.minLength) &&
               Objects.equals(maxLength, other.maxLength) &&
               Objects.equals(showValue, other.showValue);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(minThreshold, maxThreshold, color, minLength, maxLength, showValue);
    }
}
