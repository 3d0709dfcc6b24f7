/*
 * Holds one font's eight properties as a value object. The values are fixed at construction, read
 * back through the IFont getters, and compared together by equals and hashCode. To make a changed
 * copy, call createBuilder, which loads these values into a DefaultFontBuilder through from, then
 * edit the builder and call build.
 */
package com.brinotia.scomponents.api.model.style.font;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.VerticalShifting;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;

import java.util.Objects;

public class FontImpl implements IFont {
    /**
     * Any of these may be null, because DefaultFontBuilder passes its unset fields straight
     * through, and the getters return them unchanged.
     */
    private final Boolean bold;
    private final Boolean italic;
    private final UnderlineType underlineType;
    private final Boolean strikeOut;
    private final VerticalShifting verticalShifting;
    private final String name;
    private final Double size;
    private final IColor color;

    /**
     * The parameters start with size, so their order differs from the field order, and
     * DefaultFontBuilder.build depends on this order. bold, italic and strikeOut share the Boolean
     * type, so swapping them would still compile.
     */
    public FontImpl(final Double size, final Boolean bold, final Boolean italic, final UnderlineType underlineType,
                    final Boolean strikeOut, final VerticalShifting verticalShifting, final String name, final IColor color) {
        this.size = size;
        this.bold = bold;
        this.italic = italic;
        this.underlineType = underlineType;
        this.strikeOut = strikeOut;
        this.verticalShifting = verticalShifting;
        this.name = name;
        this.color = color;
    }

    @Override
    public Boolean isBold() {
        return bold;
    }

    @Override
    public Boolean isItalic() {
        return italic;
    }

    @Override
    public UnderlineType getUnderlineType() {
        return underlineType;
    }

    @Override
    public Boolean isStrikeOut() {
        return strikeOut;
    }

    @Override
    public VerticalShifting getVerticalShifting() {
        return verticalShifting;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Double getFontSize() {
        return size;
    }

    @Override
    public IColor getColor() {
        return color;
    }

    /**
     * Starts a builder that already holds every value of this font, so only the setters called
     * afterwards change the new font.
     */
    @Override
    public IFontBuilder createBuilder() {
        return new DefaultFontBuilder().from(this);
    }

    /**
     * Two fonts are equal only when all eight properties match, with null equal to null. The two
     * enum properties are compared by identity.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FontImpl that = (FontImpl) o;
        return Objects.equals(bold, that.bold) &&
                Objects.equals(italic, that.italic) &&
                underlineType == that.underlineType &&
                Objects.equals(strikeOut, that.strikeOut) &&
                verticalShifting == that.verticalShifting &&
                Objects.equals(name, that.name) &&
                Objects.equals(size, that.size) &&
                Objects.equals(color, that.color);
    }

    /**
     * Hashes the same eight values that equals compares, so equal fonts get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bold, italic, underlineType, strikeOut, verticalShifting, name, size, color);
    }
}
