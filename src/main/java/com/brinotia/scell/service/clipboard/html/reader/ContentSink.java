package com.brinotia.scell.service.clipboard.html.reader;

import com.brinotia.scell.service.clipboard.html.reader.style.StyleBuilder;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.Map;

/**
 * Receives the content of an HTML document as a table: rows of cells holding styled text. Attribute names
 * are lower case.
 */
public interface ContentSink {

    /**
     * Rows and cells arrive in document order; each start is followed by its end.
     */
    void startRow(Map<String, String> attributes);

    void endRow();

    /** @param style the style in effect inside the cell, before its content */
    void startCell(Map<String, String> attributes, StyleBuilder style);

    void endCell();

    /** Text of the current cell in its font; text outside a cell forms a cell of its own. */
    void appendText(String text, Font font);

    /**
     * A break within the cell's text, in the font in effect there.
     */
    void appendLineBreak(Font font);
}
