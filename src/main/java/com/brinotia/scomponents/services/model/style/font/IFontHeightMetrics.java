/*
 * Vertical measures of one font, identified by family and size; FontMetricsAdapter reads the line
 * height, ascent and descent from here.
 */
package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.scomponents.services.model.SerializableObject;

public interface IFontHeightMetrics extends SerializableObject {

    double getLineHeight();

    double getAscent();

    double getDescentPt();

    String getFontFamily();

    double getFontSize();
}
