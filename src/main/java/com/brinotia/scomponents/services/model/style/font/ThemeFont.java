/*
 * A Font tied to a theme scheme slot. update replaces the family with the matching name from
 * FontFamilies, so the family follows the theme. For that reason equals and hashCode ignore the
 * family and compare the scheme and the other properties instead.
 */
package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.FontSchemeType;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.HashUtils;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.helper.Updatable;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public class ThemeFont extends Font implements Updatable<FontFamilies> {
    /**
     * Never null; it decides which FontFamilies entry update takes.
     */
    private final FontSchemeType schemeName;

    @JsonCreator
    public ThemeFont(@JsonProperty("family") String family, @JsonProperty("size") double size, @JsonProperty("color") ARGB color,
                     @JsonProperty("bold") boolean bold, @JsonProperty("italic") boolean italic, @JsonProperty("underline") Underline underline, @JsonProperty("alignment") FontAlignment alignment, @JsonProperty("strike") boolean strike, @JsonProperty("schemeName") FontSchemeType schemeName) {
        // The superclass checks run first, so a theme font still needs a non-empty family when it
        // is created.
        super(family, size, color, bold, italic, underline, alignment, strike);
        Preconditions.checkNotNull(schemeName, "schemeName argument can not be null");
        this.schemeName = schemeName;
    }

    @JsonProperty("schemeName")
    public FontSchemeType getSchemeName() {
        return schemeName;
    }

    @Override
    public void update(FontFamilies data) {
        // Throws when schemeName is neither MAJOR nor MINOR, and rejects an empty name through
        // setFamily.
        setFamily(data.getFamily(getSchemeName()));
    }

    /**
     * The family is left out, as it follows the theme.
     */
    @Override
    public int hashCode() {
        // Because the family is left out, update never changes this hash; schemeName is folded in
        // last.
        final int PRIME = 7;
        int result = 3;
        result = PRIME * result + HashUtils.hashDouble(getSize());
        result = PRIME * result + getColor().hashCode();
        result = PRIME * result + HashUtils.hashBoolean(isBold());
        result = PRIME * result + HashUtils.hashBoolean(isItalic());
        result = PRIME * result + getUnderline().hashCode();
        result = PRIME * result + getAlignment().hashCode();
        result = PRIME * result + HashUtils.hashBoolean(isStrike());
        result = PRIME * result + schemeName.hashCode();

        return result;
    }

    /**
     * Returns true if specified object is a ThemeFont with the same scheme
     * and equal size, color, style, underline, alignment and strike.
     * The family is not compared.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) return false;

        if (obj == this) return true;

        // The exact-class check keeps this consistent with Font.equals: a ThemeFont and a plain
        // Font are never equal.
        if (obj.getClass() != getClass()) return false;

        ThemeFont rcp = (ThemeFont) obj;

        return rcp.schemeName == schemeName &&
                MathUtils.areEqual(rcp.getSize(), this.getSize()) &&
                rcp.getColor().equals(this.getColor()) &&
                rcp.isBold() == this.isBold() &&
                rcp.isItalic() == this.isItalic() &&
                rcp.getUnderline() == this.getUnderline() &&
                rcp.getAlignment() == this.getAlignment() &&
                rcp.isStrike() == this.isStrike();
    }
}
