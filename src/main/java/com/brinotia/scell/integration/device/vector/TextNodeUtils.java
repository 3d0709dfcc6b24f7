/*
 * Builds or refreshes a JavaFX Text from a document font and a string, setting the font, fill
 * colour, strikethrough and position.
 */
package com.brinotia.scell.integration.device.vector;

import com.brinotia.scell.fx.font.FxFontConverter;
import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scomponents.services.model.style.font.Font;

import javafx.scene.text.Text;

public class TextNodeUtils {
    /**
     * Just invisible character.
     */
    public static final String UNICODE_ZERO_WIDTH_NON_JOINER = "\u200C";
    /**
     * Carriage Return.
     */
    public static final String ASCII_CARRIAGE_RETURN = "\r";
    /**
     * Tab Symbol.
     */
    public static final String ASCII_CHARACTER_TABULATION = "\t";

    /**
     * Creates a new node on each call, without any pool.
     */
    public static Text buildTextNode(String content, Font font, double X, double Y) {
        Text text = new Text();
        updateTextNode(content, font, X, Y, text);
        return text;
    }

    public static void updateTextNode(String content, Font font, double X, double Y, Text text) {
        text.setFont(FxFontConverter.getInstance().toFxFont(font));
        text.setFill(ConverterHelper.getFXColor(font.getColor()));
        // Tabs and carriage returns become zero-width non-joiners, so they take no visible space;
        // a, tab, b displays as ab.
        text.setText(content
                .replace(ASCII_CHARACTER_TABULATION, UNICODE_ZERO_WIDTH_NON_JOINER)
                .replace(ASCII_CARRIAGE_RETURN, UNICODE_ZERO_WIDTH_NON_JOINER));
        // Underline is not touched, so a reused node keeps its earlier underline setting.
        text.setStrikethrough(font.isStrike());
        text.setX(X);
        text.setY(Y);
    }
}
