package com.brinotia.scomponents.api.model.style.font;

/**
 * Enum representing a combination of bold and italic font postures.
 */
public enum FontStyle {
    /**
     * Resulting indices are REGULAR 0, BOLD 1, ITALIC 2 and BOLD_ITALIC 3, covering 0 to
     * getStylesAmount()-1 without gaps.
     */
    REGULAR(false, false), BOLD(true, false), ITALIC(false, true), BOLD_ITALIC(true, true);

    /**
     * Bit number associated with bold style
     */
    private static final int BOLD_BIT_NUMBER = 1;

    /**
     * Bit number associated with italic style
     */
    private static final int ITALIC_BIT_NUMBER = 2;

    /**
     * Boolean flag indicating whether the font style is bold
     */
    private final boolean isBold;

    /**
     * Boolean flag indicating whether the font style is italic
     */
    private final boolean isItalic;

    /**
     * Internal bitmask used to uniquely identify this style
     */
    private final int styleIndex;

    /**
     * Constructs a FontStyle with bold and italic flags.
     *
     * @param isBold true if font is bold
     * @param isItalic true if font is italic
     */
    FontStyle(boolean isBold, boolean isItalic) {
        this.isBold = isBold;
        this.isItalic = isItalic;
        // The masks are distinct single bits, so adding them equals OR-ing them. For example, bold
        // italic gives 2 + 1 = 3.
        this.styleIndex = (isItalic ? ITALIC_BIT_NUMBER : 0) + (isBold ? BOLD_BIT_NUMBER : 0);
    }

    /**
     * @return internal style index used to identify this style combination
     */
    public int getStyleIndex() {
        return styleIndex;
    }

    /**
     * @return total number of available font styles
     */
    public static int getStylesAmount() {
        return values().length;
    }

    /**
     * @return true if this style is bold
     */
    public boolean isBold() {
        return isBold;
    }

    /**
     * @return true if this style is italic
     */
    public boolean isItalic() {
        return isItalic;
    }

    /**
     * Creates a FontStyle based on boolean flags for bold and italic.
     *
     * @param isBold whether font is bold
     * @param isItalic whether font is italic
     * @return corresponding FontStyle enum
     */
    public static FontStyle create(boolean isBold, boolean isItalic) {
        // Covers all four flag combinations, so the result is never null.
        if (isBold && isItalic) {
            return BOLD_ITALIC;
        } else if (isBold) {
            return BOLD;
        }

        if (isItalic) {
            return ITALIC;
        } else {
            return REGULAR;
        }
    }

    /**
     * Generates a FontStyle from a numeric index.
     * Bit 0 represents bold, bit 1 represents italic.
     *
     * @param styleIndex the style index
     * @return corresponding FontStyle
     */
    public static FontStyle generateByIndex(int styleIndex) {
        // Only the two lowest bits are read and higher bits are ignored. For example, 5 gives BOLD
        // and -1 gives BOLD_ITALIC. generateByIndex(s.getStyleIndex()) always returns s.
        boolean isBold = (styleIndex & BOLD_BIT_NUMBER) != 0;
        boolean isItalic = (styleIndex & ITALIC_BIT_NUMBER) != 0;

        return create(isBold, isItalic);
    }
}
