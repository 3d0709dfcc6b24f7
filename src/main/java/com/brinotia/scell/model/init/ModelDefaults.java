/*
 * Exposes one shared FontMetricsProvider that forwards every lookup to the current format
 * defaults.
 */
package com.brinotia.scell.model.init;

import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.render.FontMetricsProvider;

/**
 * The font metrics the views measure text with: those of {@link FormatDefaults}.
 */
public final class ModelDefaults implements FontMetricsProvider {
    private static final ModelDefaults INSTANCE = new ModelDefaults();

    private ModelDefaults() {
    }

    public static ModelDefaults getInstance() {
        return INSTANCE;
    }

    @Override
    public FontMetrics getFontMetrics(Font font) {
        // The defaults are fetched on each call rather than cached, so the metrics follow
        // whichever defaults are in place at the time of measuring.
        return FormatDefaults.getDefaults().getFontMetrics(font);
    }
}
