/*
 * A header Line whose stroke is a fixed mid grey.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import javafx.scene.paint.Color;
import javafx.scene.shape.Line;

public class HeaderLine extends Line {

    public HeaderLine() {
        setStroke(Color.color(0.55f, 0.55f, 0.55f));
    }
}
