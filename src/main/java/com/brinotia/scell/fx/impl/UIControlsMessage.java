package com.brinotia.scell.fx.impl;

import com.brinotia.scell.model.action.action.IMessage;

import java.util.Arrays;
import java.util.Optional;

/**
 * Messages handled by the UI controls: selection moves, dialogs, file and view commands.
 */
public enum UIControlsMessage implements IMessage {
    CREATE_CHART,
    DEPENDENCIES,
    EDIT_CHART,
    EXTEND_SELECTION_PAGE_DOWN,
    EXTEND_SELECTION_PAGE_UP,
    EXTEND_SELECTION_TO_BOTTOM_EDGE,
    EXTEND_SELECTION_TO_LEFT_EDGE,
    EXTEND_SELECTION_TO_RIGHT_EDGE,
    EXTEND_SELECTION_TO_TOP_EDGE,
    FOCUS_TO_LAST_SPREADSHEET_ELEMENT,
    MOVE_PAGE_DOWN,
    MOVE_PAGE_UP,
    MOVE_SELECTION_DOWN,
    MOVE_SELECTION_LEFT,
    MOVE_SELECTION_RIGHT,
    MOVE_SELECTION_TO_BEGINNING,
    MOVE_SELECTION_TO_BOTTOM_EDGE,
    MOVE_SELECTION_TO_END,
    MOVE_SELECTION_TO_FIRST_VISIBLE,
    MOVE_SELECTION_TO_LAST_VALUE,
    MOVE_SELECTION_TO_LEFT_EDGE,
    MOVE_SELECTION_TO_RIGHT_EDGE,
    MOVE_SELECTION_TO_TOP_EDGE,
    MOVE_SELECTION_UP,
    REDRAW_COLUMN_HEADERS,
    REDRAW_ROW_HEADERS,
    SAVE,
    SAVE_AS,
    SAVE_AS_PDF,
    SAVE_AS_PNG,
    SEARCH,
    SET_AREA_SELECTION,
    SET_FONT_SIZE,
    SET_LANGUAGE,
    SET_PRINT_PREVIEW_AREA,
    SET_SINGLE_CELL_SELECTION,
    SHOW_CONDITIONAL_FORMATTING_DIALOG,
    SHOW_CREATE_HYPERLINK_DIALOG,
    SHOW_EDIT_HYPERLINK_DIALOG,
    SHOW_FILL_DIALOG,
    SHOW_FORMAT_DIALOG,
    SHOW_INFO_DIALOG,
    SHOW_PRINT_PREVIEW_DIALOG,
    SHOW_WORKBOOK_PROTECTION_DIALOG,
    START_RENAME_SHEET;

    public static Optional<UIControlsMessage> tryValueOf(String value) {
        return Arrays.stream(UIControlsMessage.values())
                .filter(val -> val.name().equals(value))
                .findFirst();
    }
}
