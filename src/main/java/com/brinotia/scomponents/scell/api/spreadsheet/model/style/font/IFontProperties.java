package com.brinotia.scomponents.scell.api.spreadsheet.model.style.font;

/**
 * An available font: its family and style.
 */
public interface IFontProperties {

    boolean isBold();

    boolean isItalic();

    /**
     * Bold and italic describe the style of this font family entry.
     */
    String getFontFamily();
}
