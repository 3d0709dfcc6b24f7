/*
 * Kinds of drawing, with IMAGE as the only one listed.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.drawing;

public enum DrawingType {
    IMAGE
}
