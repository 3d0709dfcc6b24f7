package com.brinotia.scell.model.document.workbook;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeatureHandlers;
import com.brinotia.scell.model.document.StyleResolver;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A workbook as the views and the file readers see it: its sheets in tab order and their protection,
 * its units and settings, and what a file read into it sets.
 * {@link Workbook2} is the workbook.
 */
public interface WorkbookModel {

    String getName();

    SheetCollection getSheetCollection();

    List<Sheet3> getSheets();

    Sheet3 getSheetAt(int position);

    @Nullable
    Sheet3 getSheet(String sheetName);

    Sheet3 addDefaultSheet();

    boolean isProtected();

    @Nullable
    String getActiveSheetName();

    SheetSettings getSheetSettings();

    WorkbookUnits getUnitConverter();

    Font getDefaultFont();

    StyleResolver getStyleResolver();

    void setExternalLinks(@Nullable SheetMap links);

    void setUnsupportedFeatureHandlers(@Nullable UnsupportedFeatureHandlers handlers);

    /** Registers the formula cells of the sheets. */
    void initDependencies();

    /** Marks the workbook as it is now as saved. */
    void saveState();

    /** Whether a sheet of the name (ignoring case) exists. */
    default boolean hasSheetNamed(String sheetName) {
        // A null from getSheet is the only test for absence, so getSheet must return null, not
        // throw, for an unknown name.
        return getSheet(sheetName) != null;
    }

    /** The sheets in tab order. */
    default List<Sheet3> getSheetOrder() {
        // Returns the same list as getSheets, so the tab order is whatever order getSheets keeps.
        return getSheets();
    }
}
