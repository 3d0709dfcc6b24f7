/*
 * Vertical offset of text: none, superscript or subscript.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style.font;

public enum VerticalShifting {
    NONE,
    SUPERSCRIPT,
    SUBSCRIPT
}
