package com.brinotia.scomponents.scell.api.spreadsheet.model.style.border;

/**
 * Line types of cell borders.
 */
public enum BorderLineType {
    /**
     * NONE is a line type of its own, distinct from a null side in ICellBorders.
     */
    NONE,
    SOLID_THIN,
    SOLID_MIDDLE,
    SOLID_BOLD,
    DASHED_MIDDLE,
    DOTTED_MIDDLE,
    SOLID_DOUBLE
}
