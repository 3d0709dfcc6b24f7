/*
 * Holds the settings of an icon-set conditional format: the thresholds, the name of the set, and
 * flags for showing the value, for percent and for reversed order. Evaluation is left to a visitor
 * reached through accept, and equality covers every field.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.threshold.Threshold;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Shows an icon of the named set in each cell, chosen by the thresholds the value passes.
 */
public class IconSetRule implements Rule
{
    private final List<Threshold> thresholds;
    private final String iconSet;
    private final Boolean showValue;
    /**
     * The three flags are boxed and may be null when a setting is absent.
     */
    private final Boolean percent;
    private final Boolean reverse;

    public IconSetRule(List<Threshold> thresholds, String iconSet, Boolean showValue, Boolean percent,
                       Boolean reverse)
    {
        // Wrapped read-only, so callers of getThresholds cannot change the rule's list, and a null
        // list stays null. The wrapper is a view, so changes the creator later makes to its own
        // list still show.
        this.thresholds = thresholds == null ? null : Collections.unmodifiableList(thresholds);
        this.iconSet = iconSet;
        this.showValue = showValue;
        this.percent = percent;
        this.reverse = reverse;
    }

    public List<Threshold> getThresholds()
    {
        return thresholds;
    }

    public String getIconSet()
    {
        return iconSet;
    }

    public Boolean isShowValue()
    {
        return showValue;
    }

    public Boolean isPercent()
    {
        return percent;
    }

    public Boolean isReverse()
    {
        return reverse;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitIconSet(this);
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

        IconSetRule other = (IconSetRule)o;

        // Lists compare element by element in order, so the same thresholds in another order make
        // a different rule.
        return Objects.equals(thresholds, other.thresholds) &&
               Objects.equals(iconSet, other.iconSet) &&
               Objects.equals(showValue, other.showValue) &&
               Objects.equals(percent, other.percent) &&
               Objects.equals(reverse, other.reverse);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(thresholds, iconSet, showValue, percent, reverse);
    }
}
