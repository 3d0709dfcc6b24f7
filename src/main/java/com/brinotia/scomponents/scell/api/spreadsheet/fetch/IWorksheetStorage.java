/*
 * Groups one IMapStorage per kind of worksheet item: columns, rows, styles, formulas, drawings and
 * merged areas, each keyed by range address. The merged-cells storage maps addresses to addresses.
 * getCommonStyle is the only method here that does not return a storage.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.fetch;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;
import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormula;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;

/**
 * The storages of a worksheet's items.
 */
public interface IWorksheetStorage {

    IMapStorage<IColumn> getColumnStorage();

    IMapStorage<IRow> getRowStorage();

    IMapStorage<IStyle> getStyleStorage();

    IMapStorage<IFormula> getFormulaStorage();

    IMapStorage<IDrawing> getDrawingStorage();

    IMapStorage<IRangeAddress> getMergedCellsStorage();

    IStyle getCommonStyle(IRangeAddress rangeAddress);
}
