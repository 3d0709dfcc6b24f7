/*
 * Declares the drawing calls for a text-capable canvas: save/restore of drawing state, clipping,
 * translation and rotation, font and fill settings, text styling and text output. SvgCanvas in
 * this package implements it by building SVG elements.
 */
package com.brinotia.scell.svg;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.font.Font;

public interface Canvas2 {
    void save();

    void restore();

    void clear();

    void setClip(double left, double top, double width, double height);

    void translate(double x, double y);

    void rotate(double degrees);

    void setFont(Font font);

    void setFillColor(ARGB color);

    void setFontAlignment(FontAlignment alignment);

    void setTextSize(double textWidth, double textHeight);

    void strike(boolean strike);

    void underline(Underline underline);

    void fillText(String value);
}
