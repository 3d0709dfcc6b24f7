/*
 * Horizontal text alignment choices, used by ITextPositioning.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style;

public enum HorizontalAlignment {
    RIGHT,
    CENTER,
    LEFT,
    JUSTIFY,
    AUTO
}
