/*
 * Builds the context-menu entries for delete, hide, unhide, merge and chart actions from the
 * selected address and its sheet. Each public method collects the elements that fit the selection
 * and workbook state into a list. It then hands that list to tryCreate, which turns zero, one or
 * several elements into nothing, a bare element or a CustomGroupElements group.
 */
package com.brinotia.scell.integration.spreadsheet.menu.items;

import com.brinotia.scell.integration.spreadsheet.menu.items.common.CustomGroupElements;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElements;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.storages.CellsStorage;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class ContextMenuElementsFactory {

    private ContextMenuElementsFactory() {
    }

    /**
     * The list holds only CREATE_CHART, so tryCreate returns that element itself rather than a
     * group.
     */
    public static Optional<ActionElement> tryCreateChartGroup(final Address cellOffset, final Sheet3 sheet) {
        final List<ActionElement> result = new ArrayList<>();
        result.add(MenuElements.CREATE_CHART);
        return tryCreate(null, result);
    }
    public static Optional<ActionElement> tryCreateDeleteGroup(final Address cellOffset, final Sheet3 sheet) {
        final List<ActionElement> result = new ArrayList<>();

        // Row deletion is offered unless the address reports isColumns, and column deletion unless
        // it reports isRows; an address reporting neither gets both.
        if (!cellOffset.isColumns()) {
            result.add(MenuElements.DELETE_ROW);
        }

        if (!cellOffset.isRows()) {
            result.add(MenuElements.DELETE_COLUMN);
        }

        // The two cell-shift deletions are always added, so this list has at least two items and
        // always becomes a group under DELETE.
        result.addAll(shortDeleteActionElementsList);

        // Sheet deletion needs more than one visible sheet: with three sheets of which two are
        // hidden, the count is 1 and DELETE_SHEET is left out.
        final boolean deleteSheetAllowed = sheet.getWorkbook().getSheets().stream().filter(it -> !it.isHidden()).count() > 1;
        if (deleteSheetAllowed) {
            result.add(MenuElements.DELETE_SHEET);
        }

        return tryCreate(SpreadsheetAction.DELETE, result);
    }
    public static Optional<ActionElement> tryCreateHideGroup(final Address cellOffset, final Sheet3 sheet) {
        final List<ActionElement> result = new ArrayList<>();

        if (!cellOffset.isColumns()) {
            result.add(MenuElements.HIDE_ROW);
        }

        if (!cellOffset.isRows()) {
            result.add(MenuElements.HIDE_COLUMN);
        }

        // This uses the same visible-sheet count as deletion, so hiding a sheet is offered only
        // while two or more are visible.
        final boolean deleteSheetAllowed = sheet.getWorkbook().getSheets().stream().filter(it -> !it.isHidden()).count() > 1;
        if (deleteSheetAllowed) {
            result.add(MenuElements.HIDE_SHEET);
        }

        return tryCreate(SpreadsheetAction.HIDE, result);
    }
    public static Optional<ActionElement> tryCreateUnhideGroup(final Address cellOffset, final Sheet3 sheet) {
        final List<ActionElement> result = new ArrayList<>();

        // Unhide row is offered when any row entry between the selection's top and bottom is
        // hidden; columns are checked the same way between left and right.
        final boolean unhideRowAllowed = sheet.getIndex().getRows().rangeEntries(cellOffset.getTop(), cellOffset.getBottom()).anyMatch(it -> it.getValue().isHidden());
        if (unhideRowAllowed) {
            result.add(MenuElements.UNHIDE_ROW);
        }

        final boolean unhideColumnAllowed = sheet.getIndex().getColumns().rangeEntries(cellOffset.getLeft(), cellOffset.getRight()).anyMatch(it -> it.getValue().isHidden());
        if (unhideColumnAllowed) {
            result.add(MenuElements.UNHIDE_COLUMN);
        }

        // Any hidden sheet in the workbook adds the unhide-all entry; if nothing is hidden, an
        // empty Optional results.
        final boolean unhideSheetAllowed = sheet.getWorkbook().getSheets().stream().anyMatch(Sheet3::isHidden);
        if (unhideSheetAllowed) {
            result.add(MenuElements.UNHIDE_ALL_SHEETS);
        }

        return tryCreate(SpreadsheetAction.UNHIDE, result);
    }

    public static Optional<ActionElement> tryCreateMergeGroup(final Address cellOffset, final Sheet3 sheet) {
        final List<ActionElement> result = new ArrayList<>();
        final CellsStorage cellIndex = sheet.getIndex().getCellsStorage();
        final boolean hasInnerMergedCells = cellIndex.hasCellsInRange(cellOffset, RangeQueryMode.KEY_CONTAINS_QUERY_AREA);
        // Merge items need a multi-cell area that no stored key already contains
        // (KEY_CONTAINS_QUERY_AREA), so a single point never gets them.
        if (!cellOffset.isPoint() && !hasInnerMergedCells) {
            result.add(MenuElements.MERGE_CELLS);
            result.add(MenuElements.MERGE_AND_CENTER_CELLS);
        }
        // Unmerge depends on a key lying inside the area, so one selection can get both merge and
        // unmerge items.
        if (cellIndex.hasCellsInRange(cellOffset, RangeQueryMode.QUERY_AREA_CONTAINS_KEY)) {
            result.add(MenuElements.UNMERGE_CELLS);
        }
        return tryCreate(null, result);
    }

    /**
     * An empty list gives an empty Optional, one item comes back unwrapped, and more become a
     * group; a null actionGroup makes the group use the first item's action.
     */
    private static Optional<ActionElement> tryCreate(final IMessage actionGroup, final List<ActionElement> list) {
        if (list.isEmpty()) {
            return Optional.empty();
        }
        if (list.size() == 1) {
            return Optional.of(list.get(0));
        }
        return Optional.of(new CustomGroupElements(actionGroup, list));
    }

    /**
     * This is a shared fixed-size list appended to every delete group, giving the order row,
     * column, cell up, cell left, sheet.
     */
    private static final List<ActionElement> shortDeleteActionElementsList = Arrays.asList(
            MenuElements.DELETE_CELL_UP,
            MenuElements.DELETE_CELL_LEFT
    );

}
