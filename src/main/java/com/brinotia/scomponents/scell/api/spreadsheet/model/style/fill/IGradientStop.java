/*
 * One color stop of a gradient: a primitive double position paired with a color, plus its builder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IGradientStopBuilder;

public interface IGradientStop {

    double getPosition();

    IColor getColor();

    IGradientStopBuilder createBuilder();
}
