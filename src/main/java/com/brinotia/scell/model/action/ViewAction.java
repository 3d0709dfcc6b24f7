/*
 * Lists view-level actions for selecting and activating sheets, moving or extending the cell
 * selection, and selecting cells, rows, columns or ranges. Each constant is an IMessage, so it can
 * be sent over the action bus.
 */
package com.brinotia.scell.model.action;

import com.brinotia.scell.model.action.action.IMessage;

import java.util.Arrays;
import java.util.Optional;

/**
 * View Change Actions.
 */
public enum ViewAction implements IMessage {
    /**
     * Add to selection.
     */
    SELECT_SHEET,

    /**
     * Remove from selection.
     */
    DESELECT_SHEET,

    /**
     * Make a single selection and activate it.
     */
    ACTIVATE_SHEET,

    SELECT_SHEETS_RANGE,

    SELECT_ALL_SHEETS,

    DESELECT_ALL_SHEETS_EXCEPT,

    ACTIVATE_PREV_VERTICAL_CELL,

    ACTIVATE_NEXT_VERTICAL_CELL,

    ACTIVATE_PREV_HORIZONTAL_CELL,

    ACTIVATE_NEXT_HORIZONTAL_CELL,

    MOVE_SELECTION_PAGE_UP,

    MOVE_SELECTION_PAGE_DOWN,

    MOVE_SELECTION_TO_LEFT,

    EXTEND_SELECTION_UP,

    EXTEND_SELECTION_DOWN,

    EXTEND_SELECTION_LEFT,

    EXTEND_SELECTION_RIGHT,

    EXTEND_SELECTION_TO_LEFT,

    MOVE_SELECTION_TO_BEGINNING,

    EXTEND_SELECTION_TO_BEGINNING,

    EXTEND_SELECTION_MODE,

    EXTEND_SELECTION_TO_EDGE_MODE,

    MOVE_SELECTION_TO_BOTTOM_RIGHT,

    EXTEND_SELECTION_TO_BOTTOM_RIGHT,

    CHANGE_LAST_CELL_IN_ACTIVE_AREA,

    CHANGE_LAST_COLUMN_IN_ACTIVE_AREA,

    CHANGE_LAST_ROW_IN_ACTIVE_AREA,

    SELECT_COLUMN,

    SELECT_ROW,

    SELECT_CELL,

    SELECT_RANGE,

    SELECT_CURRENT_RANGE,

    SELECT_ALL_CELLS,

    SELECT_GLOBAL_AREA;

    /**
     * Looks up a constant by its exact, case-sensitive name with a linear scan. Unlike valueOf, it
     * returns empty rather than throwing for an unknown name or null.
     */
    public static Optional<ViewAction> tryValueOf(String value) {
        return Arrays.stream(ViewAction.values())
                .filter(val -> val.name().equals(value))
                .findFirst();
    }
}
