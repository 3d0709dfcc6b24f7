/*
 * Collects the eight properties of an IFont in mutable fields and builds a new FontImpl from them
 * on each build call. A null field means the property is not set yet. from overwrites every field
 * with a font's values, and each setter overwrites one field. fillMissingFrom copies a font's
 * value only into fields that are still null, so values set explicitly win over the defaults it
 * supplies.
 */
package com.brinotia.scomponents.api.model.style.font;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.VerticalShifting;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;

/**
 * Builder for creating immutable instances of {@link IFont} with flexible configuration.
 * Allows fluent construction of font objects with optional properties.
 */
public class DefaultFontBuilder implements IFontBuilder {
    /**
     * Wrapper types are used so that null can mark a property that was never set, which is what
     * fillMissingFrom checks for.
     */
    private Boolean bold;
    private Boolean italic;
    private UnderlineType underlineType;
    private Boolean strikeOut;
    private VerticalShifting verticalShifting;
    private String name;
    private Double size;
    private IColor color;

    /**
     * Copies all eight properties, nulls included, and replaces anything set earlier. font must
     * not be null, because it is read without a check.
     */
    @Override
    public DefaultFontBuilder from(IFont font) {
        color = font.getColor();
        size = font.getFontSize();
        name = font.getName();
        verticalShifting = font.getVerticalShifting();
        strikeOut = font.isStrikeOut();
        underlineType = font.getUnderlineType();
        italic = font.isItalic();
        bold = font.isBold();
        return this;
    }

    @Override
    public IFontBuilder setColor(IColor color) {
        this.color = color;
        return this;
    }

    @Override
    public IFontBuilder setSize(Double size) {
        this.size = size;
        return this;
    }

    @Override
    public IFontBuilder setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public IFontBuilder setVerticalShifting(VerticalShifting verticalShifting) {
        this.verticalShifting = verticalShifting;
        return this;
    }

    @Override
    public IFontBuilder setUnderline(UnderlineType underlineType) {
        this.underlineType = underlineType;
        return this;
    }

    @Override
    public IFontBuilder setStrikeOut(Boolean strikeOut) {
        this.strikeOut = strikeOut;
        return this;
    }

    @Override
    public IFontBuilder setItalic(Boolean italic) {
        this.italic = italic;
        return this;
    }

    @Override
    public IFontBuilder setBold(Boolean bold) {
        this.bold = bold;
        return this;
    }

    /**
     * Each call creates a separate FontImpl from the current fields, so the builder can be changed
     * and built again. The arguments follow the FontImpl constructor order, which starts with
     * size.
     */
    @Override
    public IFont build() {
        return new FontImpl(size, bold, italic, underlineType, strikeOut, verticalShifting, name, color);
    }

    /**
     * Fills only the properties that are still null and leaves set ones alone. A null font leaves
     * the builder unchanged. For example, if bold is set to TRUE and size is unset, a font with
     * bold false and size 11.0 gives bold TRUE and size 11.0. A property that is null in font
     * stays null here.
     */
    @Override
    public IFontBuilder fillMissingFrom(IFont font) {
        if (font == null) {
            return this;
        }
        if (this.verticalShifting == null) {
            setVerticalShifting(font.getVerticalShifting());
        }

        if (this.color == null) {
            setColor(font.getColor());
        }

        if (this.underlineType == null) {
            setUnderline(font.getUnderlineType());
        }

        if (this.name == null) {
            setName(font.getName());
        }

        if (this.size == null) {
            setSize(font.getFontSize());
        }

        if (this.bold == null) {
            setBold(font.isBold());
        }
        if (this.italic == null) {
            setItalic(font.isItalic());
        }

        if (this.strikeOut == null) {
            setStrikeOut(font.isStrikeOut());
        }

        return this;
    }
}
