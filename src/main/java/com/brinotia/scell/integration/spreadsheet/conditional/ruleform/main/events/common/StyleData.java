/*
 * Immutable holder for either a text style or a list of background gradient colors; each public
 * constructor fills one of the two fields and leaves the other null.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;

import org.jetbrains.annotations.Nullable;

public class StyleData {

    @Nullable
    public final TextStyleState style;

    @Nullable
    public final Rgb backgroundGradientFillColors[];

    public StyleData(TextStyleState style) {
        this(style, null);
    }

    /**
     * Called with no colors, this stores an empty array, not null.
     */
    public StyleData(Rgb... backgroundGradientFillColors) {
        this(null, backgroundGradientFillColors);
    }

    /**
     * Private, so callers must choose one of the two kinds; the array reference is stored as
     * given.
     */
    private StyleData(@Nullable TextStyleState style, @Nullable Rgb backgroundGradientFillColors[]) {
        this.style = style;
        this.backgroundGradientFillColors = backgroundGradientFillColors;
    }
}
