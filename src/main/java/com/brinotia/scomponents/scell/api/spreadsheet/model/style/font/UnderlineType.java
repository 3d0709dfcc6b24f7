/*
 * Underline styles a font reports: none, single or double.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style.font;

public enum UnderlineType {
    NONE,
    SINGLE,
    DOUBLE
}
