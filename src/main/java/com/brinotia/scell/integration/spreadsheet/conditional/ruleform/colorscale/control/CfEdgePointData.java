/*
 * Holds one edge point of a color-scale rule as an immutable value: the selected limit type, an
 * optional color and the typed value text. The view model builds it in getState and returns it to
 * callers.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleLimitData;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleLimitGetter;
import com.brinotia.scomponents.helper.ARGB;

import org.jetbrains.annotations.Nullable;

public class CfEdgePointData implements IRuleLimitData
{
    private final IRuleLimitGetter rule;
    @Nullable
    private final ARGB color;
    private final String value;

    public CfEdgePointData(IRuleLimitGetter rule, @Nullable ARGB color, String value)
    {
        this.rule = rule;
        this.color = color;
        this.value = value;
    }

    @Override
    public IRuleLimitGetter getRuleLimit()
    {
        return rule;
    }

    /**
     * This is null when the form was built without a color box, because getState then passes null
     * instead of converting a picker color.
     */
    @Nullable
    public ARGB getColor()
    {
        return color;
    }

    @Override
    public String getValue()
    {
        return value;
    }
}
