/*
 * Defines how fonts and rich strings are measured: the heights of a single font, heights across
 * the lines of a rich string, the height of a string wrapped to a width, and lookups of the
 * tallest font or line. DefaultTextMeasurer implements it on top of a FontMetricsProvider.
 */
package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.scomponents.services.model.value.richstring.RichLine;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.util.List;
import java.util.Optional;

public interface TextMeasurer {
    double lineHeight(Font font);

    double ascent(Font font);

    double descent(Font font);

    double totalHeight(RichStringInternal richString);

    double maxLineHeight(RichStringInternal richString);

    double stringHeight(String text, Font font, double possibleWidth);

    double lastLineDescent(RichStringInternal richString);

    double maxFontDescent(RichStringInternal richString);

    double maxLineAscent(RichStringInternal richString);

    Optional<FontMetrics> tallestFontMetrics(RichStringInternal richString);

    List<FontMetrics> metricsPerLine(RichStringInternal richString);

    Optional<RichLine> tallestLine(RichStringInternal richString);

    Optional<FontMetrics> tallestLineMetrics(RichStringInternal richString);
}
