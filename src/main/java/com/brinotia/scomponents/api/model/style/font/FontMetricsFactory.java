package com.brinotia.scomponents.api.model.style.font;

import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.DimensionConverter;

/**
 * Factory that provides {@link TextMetrics} for a given {@link Font}.
 */
public interface FontMetricsFactory {

    /**
     * Creates a metric calculator
     *
     * @param font font to measure text with
     * @param dimensionConverter dimension converter used for the measurement
     * @return text measurer for the given font
     */
    TextMetrics createMetrics(Font font, DimensionConverter dimensionConverter);
}
