/*
 * Enumerates the results an action can report, from tab, sheet and cell changes to zoom, selection
 * and editing-font updates.
 */
package com.brinotia.scell.model.action;

import com.brinotia.scell.model.action.action.IMessage;

public enum SheetActionResult implements IMessage {
    TABS_CHANGED,

    SHEET_CHANGED,
    TOP_LEFT_CELL_CHANGED,

    RANGE_MOVE_CHANGED,
    ACTIVE_RANGE_CHANGED,
    CELL_VALUE_CHANGED,
    CELL_STYLE_CHANGED,
    COMPLETE_RELAYOUT,
    SIZE_CHANGED,
    REVISION_CHANGED,
    ZOOM,
    SELECTION_CHANGED,
    ACTIVE_CELL_CHANGED,
    EDITING_FONT_CHANGED;
}
