/*
 * Functional interface mapping a Font to its FontMetrics, so a lambda or method reference can
 * supply the measurements.
 */
package com.brinotia.scomponents.services.render;

import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;

@FunctionalInterface
public interface FontMetricsProvider {
    FontMetrics getFontMetrics(Font font);
}
