package com.brinotia.scomponents.enums;

/**
 * Border line styles; the names match the spreadsheet file format's border styles.
 */
public enum BorderType {
    /**
     * NONE draws no line; every other value is a drawn style.
     */
    NONE,
    THIN,
    MEDIUM,
    DASHED,
    DOTTED,
    THICK,
    DOUBLE,
    HAIR,
    MEDIUM_DASHED,
    DASH_DOT,
    MEDIUM_DASH_DOT,
    DASH_DOT_DOT,
    MEDIUM_DASH_DOT_DOT,
    SLANT_DASH_DOT
}
