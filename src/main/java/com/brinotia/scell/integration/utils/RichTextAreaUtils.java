package com.brinotia.scell.integration.utils;

import com.brinotia.scell.fx.font.FxFontConverter;
import com.brinotia.scomponents.services.model.style.font.Font;

import javafx.scene.text.Text;

public final class RichTextAreaUtils {

    private RichTextAreaUtils() {
    }

    /** The width in pixels of a one-line string drawn in the given font. */
    public static double calculateStringWidth(String text, Font font) {
        // A null text is measured as empty, so its width is 0.
        Text measured = new Text(text == null ? "" : text);
        measured.setFont(FxFontConverter.getInstance().toFxFont(font));
        // No wrapping width is set, so the text stays on one line.
        return measured.getLayoutBounds().getWidth();
    }
}
