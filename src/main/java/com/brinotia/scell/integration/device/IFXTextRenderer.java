/*
 * Text drawing contract taking the model's Font, ARGB colour, FontAlignment and Underline values.
 * It offers save and restore, clipping, translate and rotate transforms, a text box size, strike
 * and underline settings, and fillText to draw a string.
 */
package com.brinotia.scell.integration.device;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.font.Font;

public interface IFXTextRenderer {

    void save();

    void restore();

    void clear();

    void setClip(double x, double y, double w, double h);

    void translate(double x, double y);

    void rotate(double angle);

    void setFont(Font font);

    void setFill(ARGB fontColor);

    void setFontAlignment(FontAlignment alignment);

    void setTextSize(double width, double height);

    void strike(boolean strike);

    void underline(Underline underline);

    void fillText(String value);

}
