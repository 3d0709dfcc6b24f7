/*
 * Holds what one rule item displays: a title, an optional text style and an optional array of
 * color-scale gradient colors. All fields are final and set once, and the getters return the
 * stored references, so callers share the gradient array itself.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;

import org.jetbrains.annotations.Nullable;

public class RuleItemData {
    @Nullable
    private final TextStyleState textStyleState;
    private final String title;
    @Nullable
    private final Rgb[] colorScaleGradient;

    public RuleItemData(@Nullable TextStyleState textStyleState, String title, Rgb[] colorScaleGradient) {
        this.textStyleState = textStyleState;
        this.title = title;
        this.colorScaleGradient = colorScaleGradient;
    }

    public TextStyleState getTextStyleState() {
        return textStyleState;
    }

    public String getTitle() {
        return title;
    }

    public Rgb[] getColorScaleGradient() {
        return colorScaleGradient;
    }
}
