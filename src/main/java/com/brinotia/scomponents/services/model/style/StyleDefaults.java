/*
 * Gathers the fallback style parts in one place and takes each from the factory passed in, so that
 * factory's own objects and creation rules apply. defaultStyle combines them into one DirectStyle
 * with the factory's General format and no quote prefix.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;

/**
 * The parts a style takes when a file does not give them.
 */
public final class StyleDefaults {
    /**
     * Also used by DefaultStyleFactory.createAlignments when a null horizontal alignment is passed
     * in.
     */
    public static final HorizontalAlignment DEFAULT_HORIZONTAL_ALIGNMENT = HorizontalAlignment.GENERAL;
    public static final VerticalAlignment DEFAULT_VERTICAL_ALIGNMENT = VerticalAlignment.BOTTOM;

    private StyleDefaults() {
    }

    public static Border defaultBorder(StyleFactory factory) {
        return factory.getNoBorder();
    }

    public static Borders defaultBorders(StyleFactory factory) {
        return factory.getDefaultBorders();
    }

    public static Fill defaultFill(StyleFactory factory) {
        return factory.getDefaultFill();
    }

    public static Alignments defaultAlignments(StyleFactory factory) {
        // No wrap, zero indent and zero rotation.
        return factory.createAlignments(DEFAULT_HORIZONTAL_ALIGNMENT, DEFAULT_VERTICAL_ALIGNMENT, false, 0, 0);
    }

    public static Font defaultFont(StyleFactory factory) {
        // Uses the createFont overload that takes a family name, so no font scheme is involved.
        return factory.createFont(Font.DEFAULT_FONT_NAME, Font.DEFAULT_FONT_SIZE, ARGB.BLACK, false, false,
                Underline.NONE, FontAlignment.BASELINE, false);
    }

    public static DirectStyle defaultStyle(StyleFactory factory) {
        // Asks the factory for each part and the format on every call, then builds the style with
        // quote prefix false.
        return factory.createDirectStyle(defaultBorders(factory), defaultFill(factory), defaultFont(factory),
                factory.createFormat(), defaultAlignments(factory), false);
    }
}
