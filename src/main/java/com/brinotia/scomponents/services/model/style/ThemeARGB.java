/*
 * A color tied to a theme color slot, carrying both a current ARGB value and the slot index.
 * update overwrites the value in place with that slot's color from a given scheme. Equality and
 * hashing use only the index.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.Updatable;
import com.brinotia.scomponents.services.model.ColorScheme;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class ThemeARGB extends ARGB implements Updatable<ColorScheme> {
    private final int themeColorIndex;

    @JsonCreator
    public ThemeARGB(@JsonProperty("argb") int argb,
                     @JsonProperty("themeColorIndex") int themeColorIndex) {
        super(argb);
        // The index is validated after the value is set, so an index that ColorScheme rejects
        // stops construction.
        ColorScheme.checkThemeIndex(themeColorIndex);
        this.themeColorIndex = themeColorIndex;
    }

    public ThemeARGB(ARGB color, int themeColorIndex) {
        this(color.getARGB(), themeColorIndex);
    }

    @JsonProperty("themeColorIndex")
    public int getThemeColorIndex() {
        return themeColorIndex;
    }

    @Override
    public void update(ColorScheme colorScheme) {
        // The color is looked up by this instance's slot index, and its value replaces the stored
        // value on this object.
        setARGB(colorScheme.getColor(themeColorIndex).getARGB());
    }

    @Override
    public int hashCode() {
        // Index 4 hashes to 593 whatever the color value, which matches equals, since it also
        // ignores the value.
        return 589 + themeColorIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        ThemeARGB themeARGB = (ThemeARGB) obj;
        return themeColorIndex == themeARGB.themeColorIndex;
    }
}
