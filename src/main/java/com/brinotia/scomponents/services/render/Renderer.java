package com.brinotia.scomponents.services.render;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.geometry.CaretPosition;

/**
 * Draws the content of a text editor: its output plus the caret.
 */
public interface Renderer extends RenderOutput {
    /**
     * The caret is drawn apart from the text, in its own color.
     */
    void drawCaret(CaretPosition caretPosition, ARGB color);
}
