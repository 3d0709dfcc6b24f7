/*
 * Holds the immutable start-up options for one edge-point form: the title, optional label texts,
 * optional initial disabled and label flags, and whether the color picker row is left out. The
 * view reads isWithoutColorbox while building its child views, and the view model applies the
 * other options in its initRegion. The shorter constructors fill defaults by chaining to the
 * seven-argument one.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control;

import org.jetbrains.annotations.Nullable;

public class CfEdgePointFormSettings
{
    private final String title;
    @Nullable
    private final Boolean disable;
    @Nullable
    private final String valueLabel;
    @Nullable
    private final String typeLabel;
    @Nullable
    private final String colorLabel;
    @Nullable
    private final Boolean hideLabels;
    /**
     * When true, the view creates no color picker and no color label, and the view model leaves
     * its color picker reference null.
     */
    private final boolean withoutColorbox;

    public CfEdgePointFormSettings(String title)
    {
        // The cast picks the four-String overload, so a title-only form gets a color box, no label
        // texts, and no initial disabled or label-visibility change.
        this(title, null, null, (String) null);
    }

    /**
     * This overload takes no color label and always sets withoutColorbox to true, so the resulting
     * form has no color row and disable stays null.
     */
    public CfEdgePointFormSettings(String title, @Nullable String value, @Nullable String type, @Nullable Boolean hideLabels)
    {
        this(title, value, type, (String) null, hideLabels, null, true);
    }

    public CfEdgePointFormSettings(String title, @Nullable String value, @Nullable String type, @Nullable String color)
    {
        this(title, value, type, color, null, null);
    }

    public CfEdgePointFormSettings(String title, @Nullable String value, @Nullable String type, @Nullable String color, @Nullable Boolean hideLabels, @Nullable Boolean disable)
    {
        this(title, value, type, color, hideLabels, disable, false);
    }

    public CfEdgePointFormSettings(String title, @Nullable String value, @Nullable String type, @Nullable String color, @Nullable Boolean hideLabels, @Nullable Boolean disable, boolean isWithoutBox)
    {
        this.hideLabels = hideLabels;
        this.disable = disable;
        this.title = title;
        valueLabel = value;
        typeLabel = type;
        colorLabel = color;
        withoutColorbox = isWithoutBox;
    }

    /**
     * A null result means the view model posts no HideLeftLabelsRequest at start-up, so the labels
     * keep their default visibility.
     */
    public Boolean hideLabels()
    {
        return hideLabels;
    }

    /**
     * A null result means the view model makes no setDisabled call at start-up.
     */
    public Boolean isDisabled()
    {
        return disable;
    }

    public String getTitle()
    {
        return title;
    }

    @Nullable
    public String getValueLabel()
    {
        return valueLabel;
    }

    @Nullable
    public String getTypeLabel()
    {
        return typeLabel;
    }

    @Nullable
    public String getColorLabel()
    {
        return colorLabel;
    }

    public boolean isWithoutColorbox()
    {
        return withoutColorbox;
    }
}
