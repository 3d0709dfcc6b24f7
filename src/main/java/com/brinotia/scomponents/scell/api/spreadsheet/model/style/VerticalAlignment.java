/*
 * Vertical text alignment choices, top, center or bottom, used by ITextPositioning.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style;

public enum VerticalAlignment {
    TOP,
    CENTER,
    BOTTOM
}
