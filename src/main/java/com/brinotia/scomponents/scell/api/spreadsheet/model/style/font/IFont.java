package com.brinotia.scomponents.scell.api.spreadsheet.model.style.font;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;

/**
 * Font of a cell or a rich text run; a property that is not set is null.
 */
public interface IFont {

    /**
     * Boolean is used instead of boolean so that null can mean not set; IFontProperties uses
     * primitives instead.
     */
    Boolean isBold();

    Boolean isItalic();

    UnderlineType getUnderlineType();

    Boolean isStrikeOut();

    VerticalShifting getVerticalShifting();

    String getName();

    Double getFontSize();

    IColor getColor();

    IFontBuilder createBuilder();
}
