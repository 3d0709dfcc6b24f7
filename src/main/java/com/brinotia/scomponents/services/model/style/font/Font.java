/*
 * Describes how text looks: its family, size, color, bold and italic flags, underline, alignment
 * and strike. Jackson builds it through the annotated constructor and reads it back through the
 * annotated getters. The constructor validates every value, and family is the only field that can
 * change afterwards, through setFamily. The nested FontBuilder copies or assembles the values and
 * creates the Font through the same constructor, so its checks apply there too. equals and
 * hashCode use all eight properties.
 */
package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.HashUtils;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.SerializableObject;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class Font implements SerializableObject {

    /**
     * Family the builder starts with when it is not copying an existing font.
     */
    public static final String DEFAULT_FONT_NAME = "Calibri";

    /**
     * The default size
     */
    public static final double DEFAULT_FONT_SIZE = 1100 / 100.0d;

    /**
     * The minimal size
     */
    public static final double MIN_FONT_SIZE = 100 / 100.0d;

    /**
     * The maximal size
     */
    public static final double MAX_FONT_SIZE = 40950 / 100.0d;

    /**
     * Always within MIN_FONT_SIZE..MAX_FONT_SIZE, which is 1.0 to 409.5; the default is 11.0.
     */
    private final double size;
    private final ARGB color;
    private final boolean bold;
    private final boolean italic;
    private final Underline underline;
    private final FontAlignment alignment;
    private final boolean strike;
    /**
     * Not final, because setFamily (used by ThemeFont.update) replaces it; it never becomes null
     * or empty.
     */
    private String family;

    /**
     * Creates Font instance with default values
     *
     * @param family Font family
     * @param size   Font size
     */
    public Font(String family, double size) {
        // Fills in black, not bold, not italic, no underline, baseline alignment and no strike.
        this(family, size, ARGB.BLACK, false, false, Underline.NONE, FontAlignment.BASELINE, false);
    }

    /**
     * Creates an Font by the given properties.
     */
    @JsonCreator
    public Font(@JsonProperty("family") String family, @JsonProperty("size") double size,
                @JsonProperty("color") ARGB color, @JsonProperty("bold") boolean bold,
                @JsonProperty("italic") boolean italic, @JsonProperty("underline") Underline underline,
                @JsonProperty("alignment") FontAlignment alignment, @JsonProperty("strike") boolean strike) {
        // All checks run before any field is set, so a rejected argument leaves no partly built
        // font.
        Preconditions.checkNotEmpty(family, "family argument can not be null or empty");
        Preconditions.checkNotNull(color,  "color argument can not be null");
        Preconditions.checkNotNull(underline, "underline argument can not be null");
        Preconditions.checkNotNull(alignment, "font alignment argument can not be null");
        Preconditions.checkArgument(isValidFontSize(size), "The size value is invalid, size:" + size);
        this.family = family;
        this.size = size;
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.alignment = alignment;
        this.strike = strike;
    }

    /**
     * Both bounds are inclusive: 1.0 and 409.5 pass, while 0.99 and 410.0 fail.
     */
    public static boolean isValidFontSize(double size) {
        return MIN_FONT_SIZE <= size && size <= MAX_FONT_SIZE;
    }

    @JsonProperty("family")
    public String getFamily() {
        return family;
    }

    /**
     * Applies the same non-empty rule as the constructor; the new family takes part in equals,
     * hashCode and getFontDescription from then on.
     */
    public void setFamily(String name) {
        Preconditions.checkNotEmpty(name, "Name argument can not be null or empty");
        this.family = name;
    }

    @JsonProperty("size")
    public double getSize() {
        return size;
    }

    @JsonProperty("color")
    public ARGB getColor() {
        return color;
    }

    @JsonProperty("bold")
    public boolean isBold() {
        return bold;
    }

    @JsonProperty("italic")
    public boolean isItalic() {
        return italic;
    }

    @JsonProperty("underline")
    public Underline getUnderline() {
        return underline;
    }

    @JsonProperty("alignment")
    public FontAlignment getAlignment() {
        return alignment;
    }

    @JsonProperty("strike")
    public boolean isStrike() {
        return strike;
    }

    /**
     * Derived from alignment, so it is kept out of JSON; it is true only for SUBSCRIPT and
     * SUPERSCRIPT.
     */
    @JsonIgnore
    public boolean isSubSuper() {
        return alignment == FontAlignment.SUBSCRIPT ||
                alignment == FontAlignment.SUPERSCRIPT;
    }

    /**
     * The builder starts with a copy of this font's values; changing the builder never alters this
     * font.
     */
    public FontBuilder builder() {
        return FontBuilder.fromFont(this);
    }

    /**
     * Returns true if specified object is a Font of the same class
     * with equal family, size, color, style, underline, alignment and strike.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) return false;

        if (obj == this) return true;

        // Comparing exact classes means a Font and a ThemeFont never equal each other, even with
        // identical properties.
        if (obj.getClass() != getClass()) return false;

        Font rcp = (Font) obj;

        return rcp.family.equals(this.family) &&
                MathUtils.areEqual(rcp.size, this.size) &&
                rcp.color.equals(color) &&
                rcp.bold == bold &&
                rcp.italic == italic &&
                rcp.underline == underline &&
                rcp.alignment == this.alignment &&
                rcp.strike == strike;
    }

    @Override
    public int hashCode() {
        // Folds in the same eight properties that equals compares, starting at 3 and multiplying
        // by 31 before each one.
        final int PRIME = 31;
        int result = 3;
        result = PRIME * result + family.hashCode();
        result = PRIME * result + HashUtils.hashDouble(size);
        result = PRIME * result + color.hashCode();
        result = PRIME * result + HashUtils.hashBoolean(bold);
        result = PRIME * result + HashUtils.hashBoolean(italic);
        result = PRIME * result + underline.hashCode();
        result = PRIME * result + alignment.hashCode();
        result = PRIME * result + HashUtils.hashBoolean(strike);
        return result;
    }


    /**
     * Italic is always appended before Bold, so an italic bold "Arial" gives "Arial Italic Bold".
     */
    @JsonIgnore
    public String getFontDescription() {
        StringBuilder s = new StringBuilder();
        s.append(family);
        if (italic)
            s.append(" Italic");
        if (bold)
            s.append(" Bold");

        return s.toString();
    }

    /**
     * Mutable and unchecked; invalid values surface only when build calls the Font constructor.
     */
    public final static class FontBuilder {
        private String family;
        private double size;
        private ARGB color;
        private boolean bold;
        private boolean italic;
        private Underline underline;
        private FontAlignment alignment;
        private boolean strike;

        /**
         * The boolean flags keep Java's default of false.
         */
        private FontBuilder() {
            family = DEFAULT_FONT_NAME;
            size = DEFAULT_FONT_SIZE;
            color = ARGB.BLACK;
            underline = Underline.NONE;
            alignment = FontAlignment.BASELINE;
        }

        /**
         * this() sets the defaults first, then copyFrom overwrites all eight values, so nothing
         * from the defaults remains.
         */
        private FontBuilder(Font f) {
            this();
            copyFrom(f);
        }

        public static FontBuilder fromFont(Font f) {
            return new FontBuilder(f);
        }

        public static FontBuilder create() {
            return new FontBuilder();
        }

        public FontBuilder family(String val) {
            family = val;
            return this;
        }

        public FontBuilder size(double val) {
            size = val;
            return this;
        }

        public FontBuilder color(ARGB val) {
            color = val;
            return this;
        }

        public FontBuilder bold(boolean val) {
            bold = val;
            return this;
        }

        public FontBuilder italic(boolean val) {
            italic = val;
            return this;
        }

        public FontBuilder underline(Underline val) {
            underline = val;
            return this;
        }

        public FontBuilder alignment(FontAlignment val) {
            alignment = val;
            return this;
        }

        public FontBuilder strike(boolean val) {
            strike = val;
            return this;
        }

        /**
         * Each set-prefixed method just forwards to its short-named setter.
         */
        public FontBuilder setName(String val) {
            return family(val);
        }

        public FontBuilder setSize(double val) {
            return size(val);
        }

        public FontBuilder setColor(ARGB val) {
            return color(val);
        }

        public FontBuilder setBold(boolean val) {
            return bold(val);
        }

        public FontBuilder setItalic(boolean val) {
            return italic(val);
        }

        public FontBuilder setUnderline(Underline val) {
            return underline(val);
        }

        public FontBuilder setAlignment(FontAlignment val) {
            return alignment(val);
        }

        public FontBuilder setStrike(boolean val) {
            return strike(val);
        }

        /**
         * Validation happens here, so size(0.5) is accepted by the builder but build is rejected.
         */
        public Font build() {
            return new Font(family, size, color, bold, italic, underline, alignment, strike);
        }

        /**
         * Overwrites every value, so a builder can be reset to another font at any time.
         */
        public void copyFrom(Font f) {
            family = f.getFamily();
            size = f.getSize();
            color = f.getColor();
            bold = f.isBold();
            italic = f.isItalic();
            underline = f.getUnderline();
            alignment = f.getAlignment();
            strike = f.isStrike();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FontBuilder that = (FontBuilder) o;
            // Size is compared exactly with Double.compare.
            return Double.compare(that.size, size) == 0 &&
                    bold == that.bold &&
                    italic == that.italic &&
                    strike == that.strike &&
                    Objects.equals(family, that.family) &&
                    Objects.equals(color, that.color) &&
                    underline == that.underline &&
                    alignment == that.alignment;
        }

    }
}
