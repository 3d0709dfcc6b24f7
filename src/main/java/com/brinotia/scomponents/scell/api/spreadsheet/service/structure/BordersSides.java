package com.brinotia.scomponents.scell.api.spreadsheet.service.structure;

/**
 * These notes use plain block comments, not Javadoc, so they stay out of generated docs. OUTSIDE
 * covers only the range perimeter.
 */
public enum BordersSides {
    /* No borders */
    NONE,
    /* Apply borders to all cells. */
    ALL,
    /* Apply borders to left side of each cell. */
    LEFT,
    /* Apply borders to right side of each cell. */
    RIGHT,
    /* Apply borders to top side of each cell. */
    TOP,
    /* Apply borders to bottom side of each cell. */
    BOTTOM,
    /* Apply borders around the outside of specified range of cells. */
    OUTSIDE,
    /* Apply borders to inner vertical and horizontal sides of each cell. */
    INNER_CROSS,
    /* Apply borders to inner vertical sides of each cell. */
    INNER_VERTICAL,
    /* Apply borders to inner horizontal sides of each cell. */
    INNER_HORIZONTAL
}
