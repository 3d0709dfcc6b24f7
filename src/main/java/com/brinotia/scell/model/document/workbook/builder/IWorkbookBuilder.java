package com.brinotia.scell.model.document.workbook.builder;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.SheetSettings;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scomponents.helper.Result;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.formulas.FormulasOptions;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.PredefinedNamedCellStyle;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.model.style.Theme;
import com.brinotia.scomponents.services.model.value.factory.ValueFactory;

import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.xlsx4j.sml.CTSheetPr;
import org.xlsx4j.sml.Sheet;

/**
 * Builds a workbook while a file is read into it.
 */
public interface IWorkbookBuilder {

    /**
     * The kind of sheet an entry of the file describes; it is passed on to the workbook with the
     * sheet.
     */
    enum WorksheetKind {
        WORKSHEET,
        CHARTSHEET
    }

    /**
     * Starts the workbook that the sheets, styles and names set afterwards go into.
     */
    Workbook2 createWorkbook(String name, String location);

    /** The id the sheet gets in the workbook for the id it has in the file. */
    int toSheetId(Integer fileSheetId);

    /**
     * Whether the serial dates of the file count from 1904 rather than from 1900.
     */
    void setDate1904(boolean date1904);

    /**
     * Whether the formulas have to be recalculated once the file is read.
     */
    void setRecalculationRequired(boolean required);

    /**
     * Adds the sheet of the file with its id; the result is the sheet, flagged incomplete when a sheet of
     * the id or name was there already.
     */
    Result<Sheet3> addSheet(int sheetId, Sheet sheet, @Nullable CTSheetPr properties, WorksheetKind kind);

    /** The builder of the sheet with the workbook id. */
    SheetBuilder getSheetBuilder(int sheetId);

    void setFormulasOptions(FormulasOptions options);

    void setTheme(Theme theme);

    void setDefaultStyle(DirectStyle style);

    void setNamedStyles(Map<PredefinedNamedCellStyle, DirectStyle> styles);

    /**
     * Scope and name come in the key, and the definition in the value.
     */
    void addDefinedName(DefinedNameKey key, DefinedNameValue value);

    StyleFactory getStyleFactory();

    ValueFactory getValueFactory();

    CellFormatter getCellFormatter();

    /** The settings of the sheets of the workbook built (column widths). */
    SheetSettings getSettings();
}
