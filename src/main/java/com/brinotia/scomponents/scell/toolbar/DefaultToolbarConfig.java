/*
 * Supplies the default command layouts for the spreadsheet toolbar and for the file comparator,
 * plus the name of the toolbar stylesheet. Both layout getters build a new Stream on every call,
 * so each result can be consumed only once and a second pass needs another call. Toolbar entries
 * mix single ToolboxContent commands with SubmenuConfig submenus, whose add result is used as an
 * IToolboxCommandConfig and can itself hold further submenus. The comparator list is flat and uses
 * Defaults.SEPARATOR to split groups. The class keeps no fields, so its three static methods share
 * no state and can be called in any order.
 */
package com.brinotia.scomponents.scell.toolbar;

import com.brinotia.scomponents.scell.toolbar.command.ComparatorContent;
import com.brinotia.scomponents.scell.toolbar.command.SubmenuConfig;
import com.brinotia.scomponents.scell.toolbar.command.ToolboxContent;
import com.brinotia.scomponents.toolbox.command.Defaults;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;

import java.util.stream.Stream;

/*
 * Default configuration which describe commands grid.
 */
public final class DefaultToolbarConfig {

    /**
     * Get toolbar control config.
     *
     * @return returns toolbar menu items.
     */
    public static Stream<IToolboxCommandConfig> getMenuItems() {
        // Entries reach consumers in argument order, so moving an argument here moves that command
        // within the toolbar config. The top level holds 27 entries: 8 single commands and 19
        // submenus, with no separators. Nesting goes two levels deep: FONT_PROPERTIES contains the
        // SET_UNDERLINE, AUTO_FIT and SET_INDENT submenus, and SERVICE_FUNCTIONS contains
        // SET_ACCENT_COLOR and GRID_VISIBILITY. Each add call keeps its children in the order
        // given; for example, SAVE holds SAVE, SAVE_AS, SAVE_AS_CSV and SAVE_AS_PDF. A command
        // passed to an add call becomes a child of that submenu rather than a top-level stream
        // element.
        return Stream.of(
                ToolboxContent.ADD_COMPARATOR,
                ToolboxContent.UNDO,
                ToolboxContent.REDO,
                ToolboxContent.CREATE_FILE,
                ToolboxContent.OPEN_FILE,
                SubmenuConfig.SAVE.add(
                        ToolboxContent.SAVE,
                        ToolboxContent.SAVE_AS,
                        ToolboxContent.SAVE_AS_CSV,
                        ToolboxContent.SAVE_AS_PDF
                ),
                ToolboxContent.PROTECT_WORKBOOK_WITH_PASSWORD,
                SubmenuConfig.COPY_PASTE.add(
                        ToolboxContent.COPY,
                        ToolboxContent.PASTE,
                        ToolboxContent.CUT
                ),
                ToolboxContent.CHANGE_FONT_NAME,
                ToolboxContent.CHANGE_FONT_SIZE,
                SubmenuConfig.FONT_PROPERTIES
                        .add(ToolboxContent.SET_BOLD,
                                ToolboxContent.SET_ITALIC,
                                ToolboxContent.SET_STROKE,
                                SubmenuConfig.SET_UNDERLINE.add(ToolboxContent.SET_UNDERLINE, ToolboxContent.SET_DOUBLE_UNDERLINE),
                                ToolboxContent.SET_WRAP_TEXT,
                                SubmenuConfig.AUTO_FIT.add(ToolboxContent.AUTO_HEIGHT, ToolboxContent.AUTO_COLUMN_WIDTH),
                                SubmenuConfig.SET_INDENT.add(ToolboxContent.INCREASE_INDENT, ToolboxContent.DECREASE_INDENT),
                                ToolboxContent.CHANGE_FONT_COLOR,
                                ToolboxContent.CHANGE_BACKGROUND_COLOR,
                                ToolboxContent.SET_FORMAT_CODE),
                SubmenuConfig.SET_HORIZONTAL_ALIGN
                        .add(ToolboxContent.SET_LEFT_HORIZONTAL_ALIGN,
                                ToolboxContent.SET_CENTER_HORIZONTAL_ALIGN,
                                ToolboxContent.SET_RIGHT_HORIZONTAL_ALIGN,
                                ToolboxContent.SET_JUSTIFY_HORIZONTAL_ALIGN),
                SubmenuConfig.SET_VERTICAL_ALIGN
                        .add(ToolboxContent.SET_TOP_VERTICAL_ALIGN,
                                ToolboxContent.SET_CENTER_VERTICAL_ALIGN,
                                ToolboxContent.SET_BOTTOM_VERTICAL_ALIGN),
                SubmenuConfig.MERGE
                        .add(ToolboxContent.MERGE_AND_CENTER_CELLS,
                                ToolboxContent.MERGE_CELLS,
                                ToolboxContent.UNMERGE_CELLS,
                                ToolboxContent.GET_MERGED_AREAS),
                SubmenuConfig.SET_ROTATION.add(
                                ToolboxContent.SET_ROTATION_UP_45,
                                ToolboxContent.SET_ROTATION_DOWN_45,
                                ToolboxContent.SET_ROTATION_UP_90,
                                ToolboxContent.SET_ROTATION_DOWN_90,
                                ToolboxContent.SET_ROTATION_VERTICALLY,
                                ToolboxContent.SET_ROTATION_HORIZONTALLY),
                SubmenuConfig.HIDE_UNHIDE
                        .add(ToolboxContent.HIDE_COLUMN,
                                ToolboxContent.UNHIDE_COLUMN,
                                ToolboxContent.HIDE_ROW,
                                ToolboxContent.UNHIDE_ROW),
                SubmenuConfig.INSERT_LINE
                        .add(ToolboxContent.INSERT_COLUMN,
                                ToolboxContent.INSERT_ROW,
                                ToolboxContent.INSERT_CELL_DOWN,
                                ToolboxContent.INSERT_CELL_RIGHT),
                SubmenuConfig.DELETE_LINE
                        .add(ToolboxContent.DELETE_COLUMN,
                                ToolboxContent.DELETE_ROW,
                                ToolboxContent.DELETE_CELL_UP,
                                ToolboxContent.DELETE_CELL_LEFT),
                SubmenuConfig.SHEET_ACTIONS
                        .add(ToolboxContent.INSERT_SHEET,
                                ToolboxContent.DUPLICATE_SHEET,
                                ToolboxContent.DELETE_SHEET,
                                ToolboxContent.DELETE_ALL_SHEET,
                                ToolboxContent.HIDE_SHEET,
                                ToolboxContent.RENAME_SHEET),
                SubmenuConfig.CLEAR
                        .add(ToolboxContent.CLEAR_FORMATS,
                                ToolboxContent.CLEAR_CONTENTS,
                                ToolboxContent.CLEAR_ALL),
                SubmenuConfig.COMMENT
                        .add(ToolboxContent.CREATE_COMMENT,
                                ToolboxContent.EDIT_COMMENT,
                                ToolboxContent.DELETE_COMMENT),
                SubmenuConfig.FONT_ALIGNMENT
                        .add(ToolboxContent.SET_BASELINE_FONT_ALIGNMENT,
                                ToolboxContent.SET_SUPERSCRIPT_FONT_ALIGNMENT,
                                ToolboxContent.SET_SUBSCRIPT_FONT_ALIGNMENT),
                SubmenuConfig.SET_BORDERS_DEFINE
                        .add(ToolboxContent.SET_BORDERS_ALL,
                                ToolboxContent.SET_BORDER_TOP,
                                ToolboxContent.SET_BORDER_BOTTOM,
                                ToolboxContent.SET_BORDER_LEFT,
                                ToolboxContent.SET_BORDER_RIGHT,
                                ToolboxContent.SET_BORDER_OUTSIDE,
                                ToolboxContent.SET_BORDER_INSIDE_CROSS,
                                ToolboxContent.SET_BORDER_INSIDE_HORIZONTAL,
                                ToolboxContent.SET_BORDER_INSIDE_VERTICAL,
                                ToolboxContent.SET_BORDER_NONE,
                                ToolboxContent.CHANGE_BORDER_COLOR_DEFINE,
                                ToolboxContent.CHANGE_BORDER_LINE_DEFINE),
                SubmenuConfig.SORTING
                        .add(ToolboxContent.SORTING_ASCENDING, ToolboxContent.SORTING_DESCENDING),
                SubmenuConfig.HYPERLINK
                        .add(ToolboxContent.CREATE_HYPERLINK, ToolboxContent.CHANGE_HYPERLINK, ToolboxContent.REMOVE_HYPERLINK),
                SubmenuConfig.FORMULAS
                        .add(ToolboxContent.SET_FORMULAS_OPTIONS,
                                ToolboxContent.RECALCULATE),
                SubmenuConfig.SERVICE_FUNCTIONS
                        .add(
                                SubmenuConfig.SET_ACCENT_COLOR.add(ToolboxContent.SET_ACCENT_COLOR, ToolboxContent.RESET_ACCENT_COLOR),
                                SubmenuConfig.GRID_VISIBILITY.add(ToolboxContent.SHOW_DEFAULT_GRID, ToolboxContent.ALWAYS_SHOW_GRID, ToolboxContent.ALWAYS_HIDE_GRID),
                                ToolboxContent.SWITCH_READ_ONLY,
                                ToolboxContent.SWITCH_FORMULA_INPUT_BAR_VISIBILITY,
                                ToolboxContent.ABOUT_SCELL_API
                        )
        );
    }

    /**
     * Get comparator control config.
     *
     * @return returns comparator menu items.
     */
    public static Stream<IToolboxCommandConfig> getCompareMenuItems() {
        // Returns 15 entries: 11 ComparatorContent commands split into five groups by four
        // Defaults.SEPARATOR entries, with group sizes 2, 2, 4, 2 and 1. The groups are the two
        // OPEN_FILE entries, MOVE_PREV and MOVE_NEXT, then SET_READ_ONLY, SYNC_SELECTION_CHANGE,
        // SYNC_SHEET_CHANGE and AUTO_COMPARE, then CLEAR_HIGHLIGHT and COMPARE_SHEETS, with EXIT
        // alone at the end. The same Defaults.SEPARATOR reference appears four times, so any
        // consumer must accept one config object occurring more than once in the stream. Unlike
        // the toolbar list, no submenus are used, and ADD_COMPARATOR in the toolbar list is a
        // ToolboxContent entry, not one of these values.
        return Stream.of(
            ComparatorContent.OPEN_FILE_ON_LEFT,
            ComparatorContent.OPEN_FILE_ON_RIGHT,
            Defaults.SEPARATOR,
            ComparatorContent.MOVE_PREV,
            ComparatorContent.MOVE_NEXT,
            Defaults.SEPARATOR,
            ComparatorContent.SET_READ_ONLY,
            ComparatorContent.SYNC_SELECTION_CHANGE,
            ComparatorContent.SYNC_SHEET_CHANGE,
            ComparatorContent.AUTO_COMPARE,
            Defaults.SEPARATOR,
            ComparatorContent.CLEAR_HIGHLIGHT,
            ComparatorContent.COMPARE_SHEETS,
            Defaults.SEPARATOR,
            ComparatorContent.EXIT
        );
    }

    /**
     * Get toolbar css config.
     *
     * @return name of the toolbar css stylesheet.
     */
    public static String getStylesheet() {
        // Only a bare file name is returned, not a path or URL, so callers must resolve it against
        // their own resource location before loading it. Renaming or moving the stylesheet file
        // therefore means changing this literal as well, since no other value in this class refers
        // to it.
        return "toolbar.css";
    }
}
