/*
 * Declares the view-level model a spreadsheet control queries: its edit state, changes to the
 * selected cells' format, gradient fill and font size, and lookups of styles, fonts, fill and
 * first selected column width.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;

public interface ISpreadsheetViewModel extends IProvidableModel {

    /**
     * @return true if spreadsheet view is in edit mode, otherwise false
     */
    boolean isEdit();

    void changeCellFormat();

    void changeCellGradientFill();

    void changeCellFontSize(String size);

    DirectStyle getSelectionAreaDirectStyle();

    Font getCurrentFont();

    Font getDefaultFont();

    DirectStyle getBookDefaultDirectStyle();

    double getFirstSelectedColumnWidth();

    ARGB getSelectionAreaFill();

}
