package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.StyleStorage;
import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.FormattedValue;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;

/**
 * Writes text entered for a cell: "=..." becomes a formula, text in several fonts a rich string, an
 * empty text clears the value, anything else is recognized as a number, date, boolean or string.
 */
public final class CellContentWriter {

    private CellContentWriter() {
    }

    public static void write(Sheet3 sheet, Address address, RichStringInternal text) {
        PointAddress cell = address.getTopLeft();
        // Null text counts as empty, so it clears the cell before streamFonts is ever called on
        // it.
        String string = text == null ? "" : text.string();
        CellContent<?> content;
        // A lone "=" is not a formula; it goes on to value recognition like any other text.
        if (string.length() > 1 && string.charAt(0) == '=') {
            Formula formula = FormatDefaults.getFormulaEngine().parseA1(sheet.getSheetContext(), string.substring(1), cell);
            // A formula cell starts with a blank value and gets its result from the recalculation
            // below.
            content = new CellContent<>(BlankValue.getInstance(), formula);
        } else if (string.isEmpty()) {
            content = new CellContent<>(BlankValue.getInstance());
        } else if (text.streamFonts().distinct().count() > 1) {
            content = new CellContent<>(RichStringValue.createInstance(text));
        } else {
            FormattedValue recognized = FormatDefaults.getFormatter().recognizeValue(string);
            content = recognized == null
                    ? new CellContent<>(StringValue.createInstance(string))
                    : new CellContent<>(recognized.getValue());
            // a percent, date or time typed into a cell of the general format gives the cell its format
            StyleStorage styles = sheet.getStorages().getStyles();
            // Only a cell still in the general format takes the recognized format. A cell the user
            // already formatted keeps its format.
            if (recognized != null && !recognized.getFormat().isGeneral() && styles.getStyle(cell).getFormat().isGeneral()) {
                styles.updateStyles(cell, style -> style.withFormat(recognized.getFormat()));
            }
        }
        sheet.setCellValue(cell, content);
        // A new formula needs its dependencies recalculated; any other value is just committed.
        if (content.hasFormula()) {
            sheet.recalculateDependencies();
        } else {
            sheet.commit();
        }
    }
}
