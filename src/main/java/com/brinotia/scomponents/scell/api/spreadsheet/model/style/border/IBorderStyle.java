/*
 * How one border line looks: a color and a BorderLineType, plus a builder obtained from the style.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style.border;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IBorderStyleBuilder;

public interface IBorderStyle {

    IColor getColor();

    BorderLineType getLineType();

    IBorderStyleBuilder createBuilder();
}
