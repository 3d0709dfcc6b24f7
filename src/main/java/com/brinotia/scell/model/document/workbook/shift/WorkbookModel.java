package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;

/**
 * The workbook of a sheet as structure edits reach it: the sheet and the shifting of its rows and columns.
 */
public class WorkbookModel {
    private final Sheet3 sheet;

    public WorkbookModel(Sheet3 sheet) {
        this.sheet = sheet;
    }

    public Sheet3 getSheet() {
        return sheet;
    }

    public Workbook2 getWorkbook() {
        return sheet.getWorkbook();
    }

    /**
     * A new shifter on each call; it holds nothing but the sheet.
     */
    public Shifter shifter() {
        return new Shifter(sheet);
    }
}
