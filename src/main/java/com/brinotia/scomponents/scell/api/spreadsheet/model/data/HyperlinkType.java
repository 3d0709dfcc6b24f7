/*
 * Names the four kinds a hyperlink target can be: email, web, file or internal.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

public enum HyperlinkType {
    EMAIL,
    WEB,
    FILE,
    INTERNAL
}
