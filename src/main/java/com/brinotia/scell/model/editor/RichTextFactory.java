/*
 * Turns a cell's stored content into the rich string its editor starts from. A cell with a formula
 * is printed through the formula engine, with "=" in front, using a print context built from the
 * workbook of the editor service. A rich string value is returned as it is, and any other value
 * becomes one run of text in the cell's font.
 */
package com.brinotia.scell.model.editor;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.new_.editing.CellEditorService;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.FormulaOutput;
import com.brinotia.scomponents.services.model.SheetInfo;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The text a cell shows in an editor: a formula as "=" and its text, a rich string as it is, any
 * other value as the formatter writes it for editing; in the cell's font.
 */
public final class RichTextFactory {

    private RichTextFactory() {
    }

    public static RichStringInternal create(FormatDefaults defaults, Address address, CellContent<?> cell,
                                            DirectStyle style) {
        // With no style, or a style without a font, the default font name and size are used.
        Font font = style != null && style.getFont() != null
                ? style.getFont() : new Font(Font.DEFAULT_FONT_NAME, Font.DEFAULT_FONT_SIZE);
        // && binds first: an empty string comes back for no cell, or for a cell with neither a
        // value nor a formula.
        if (cell == null || cell.getValue() == null && !cell.hasFormula()) {
            return RichStringBuilder.create().build();
        }
        // A formula wins over any value the cell also holds; it is printed relative to the cell's
        // address.
        if (cell.hasFormula()) {
            String formula = FormatDefaults.getFormulaEngine().formulaToText(printContext(), cell.getFormula(), address);
            return RichStringBuilder.create().add("=" + formula, font).build();
        }
        Value<?> value = cell.getValue();
        String text;
        switch (value.getValueType()) {
            case RICH_STRING:
                // Returned without the cell's font, keeping its own runs.
                return (RichStringInternal) value.getValue();
            case STRING:
                text = String.valueOf(value.getValue());
                break;
            case BLANK:
                text = "";
                break;
            default:
                // With a style the value is written in the style's format for editing; without
                // one, the formatter's plain text is used.
                text = style != null
                        ? FormatDefaults.getFormatter().editText(style.getFormat(), value).getText()
                        : FormatDefaults.getFormatter().getText(value).getText();
        }
        return RichStringBuilder.create().add(text, font).build();
    }

    /** The sheets of the edited workbook, that the references of a formula are printed with. */
    private static FormulaOutput printContext() {
        CellEditorService editors = Sheet3.getEditorService();
        // Without an editor service there is no workbook: sheet lookups then give null and the
        // sheet list is empty.
        Workbook2 book = editors == null ? null : editors.getContext().getWorkbook();
        return new FormulaOutput() {
            @Override
            public SheetInfo getSheetByName(String sheetName) {
                Sheet3 sheet = book == null ? null : book.getSheet(sheetName);
                // Only the id and the name of a sheet go into its SheetInfo.
                return sheet == null ? null : new SheetInfo(sheet.getId(), sheet.getName());
            }

            @Override
            public SheetInfo getSheetById(int sheetId) {
                return book == null ? null
                        : book.findSheet(sheetId).map(s -> new SheetInfo(s.getId(), s.getName())).orElse(null);
            }

            @Override
            public List<SheetInfo> getSheets() {
                return book == null ? Collections.emptyList()
                        : book.getSheets().stream().map(s -> new SheetInfo(s.getId(), s.getName()))
                                .collect(Collectors.toList());
            }

            // printing needs the names only, not what they refer to
            @Override
            public DefinedNameValue getDefinedName(DefinedNameKey key) {
                return null;
            }
        };
    }
}
