package com.brinotia.scomponents.scell.api.spreadsheet.service.structure;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;

/**
 * These are cell-level structural edits on one worksheet. Deletes close the gap by shifting left
 * or up, and inserts make room by shifting down or right. Whole rows and columns go through the
 * line managers. Passing false to sorting sorts in descending order.
 */
public interface IWorksheetStructure {
    /**
     * Explicitly provide row manager for worksheet.
     */
    ICellsLineManager<IRow> getRowsManager();

    /**
     * Explicitly provide column manager for worksheet.
     */
    ICellsLineManager<IColumn> getColumnsManager();

    /**
     * Apply merge action to cells under provided address.
     */
    void merge(IRangeAddress address);

    /**
     * Apply unmerge to cells under provided address.
     */
    void unmerge(IRangeAddress address);

    /**
     * Delete cells under provided address.
     */
    void deleteCellsWithShiftLeft(IRangeAddress address);

    /**
     * Delete cells under provided address.
     */
    void deleteCellsWithShiftUp(IRangeAddress address);

    /**
     * Insert cells under provided address.
     */
    void insertCellsWithShiftDown(IRangeAddress address);

    /**
     * Insert cells under provided address.
     */
    void insertCellsWithShiftRight(IRangeAddress address);

    /***
     * Sort cells under provided address.
     */
    void sorting(IRangeAddress address, boolean ascending);
}
