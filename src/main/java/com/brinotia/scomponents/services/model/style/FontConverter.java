package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.services.model.style.font.Font;

/**
 * Turns font descriptions into the fonts of the model.
 */
public final class FontConverter {

    private FontConverter() {
    }

    /**
     * @return a plain font with the attributes of the given one, the default font for null
     */
    public static Font toFont(Font descriptor) {
        // Null gives a font with all the builder defaults.
        if (descriptor == null) {
            return Font.FontBuilder.create().build();
        }
        return Font.FontBuilder.fromFont(descriptor).build();
    }
}
