package com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill;

/**
 * Pattern types of a cell fill; the names match the spreadsheet file format's pattern types.
 */
public enum PatternFill {
    /**
     * The names match the file format's pattern types, so renaming a constant breaks that match.
     */
    NONE,
    SOLID,
    MEDIUM_GRAY,
    DARK_GRAY,
    LIGHT_GRAY,
    DARK_HORIZONTAL,
    DARK_VERTICAL,
    DARK_DOWN,
    DARK_UP,
    DARK_GRID,
    DARK_TRELLIS,
    LIGHT_HORIZONTAL,
    LIGHT_VERTICAL,
    LIGHT_DOWN,
    LIGHT_UP,
    LIGHT_GRID,
    LIGHT_TRELLIS,
    GRAY_125,
    GRAY_0625
}
