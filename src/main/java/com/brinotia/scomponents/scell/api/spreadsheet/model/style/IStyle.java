/*
 * Groups a style's fill, text positioning and font, each read through its own getter, where
 * createBuilder returns an IStyleBuilder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;

@SuppressWarnings("unused")
public interface IStyle {
    IFill getFill();

    ITextPositioning getTextPositioning();

    IFont getFont();

    IStyleBuilder createBuilder();
}
