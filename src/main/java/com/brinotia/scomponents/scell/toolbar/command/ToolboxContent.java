/*
 * Lists the toolbar commands as enum constants and exposes them through the IToolboxCommandConfig
 * getters. Each constant is fixed when the class loads with an icon, a control type and, for some,
 * a command group. Three constructors pick the control type. An icon alone means a toggle button
 * with no group, an explicit ControlType keeps that type with no group, and a CommandGroup forces
 * a toggle button tied to that group. The getters only read these fields, so a constant's settings
 * never change after construction, and no constant supplies nested commands.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scomponents.scell.toolbar.icon.ScellIcon;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.control.icon.IIcon;

import java.util.stream.Stream;

/**
 * Each constant is one toolbar command, and the shape of its arguments picks which constructor
 * runs, so adding a constant needs only an icon plus, optionally, a ControlType or a CommandGroup.
 */
public enum ToolboxContent implements IToolboxCommandConfig {

    /* General buttons */

    UNDO(ScellIcon.UNDO, IToolboxCommandConfig.ControlType.BUTTON),
    REDO(ScellIcon.REDO, IToolboxCommandConfig.ControlType.BUTTON),

    /* File doc */

    CREATE_FILE(ScellIcon.CREATE_FILE, IToolboxCommandConfig.ControlType.BUTTON),
    OPEN_FILE(ScellIcon.OPEN_FILE, IToolboxCommandConfig.ControlType.BUTTON),
    SAVE(ScellIcon.SAVE, IToolboxCommandConfig.ControlType.BUTTON),
    SAVE_AS(ScellIcon.SAVE_AS, IToolboxCommandConfig.ControlType.BUTTON),
    SAVE_AS_CSV(ScellIcon.SAVE_AS_CSV, IToolboxCommandConfig.ControlType.BUTTON),
    SAVE_AS_PDF(ScellIcon.SAVE_AS_PDF, IToolboxCommandConfig.ControlType.BUTTON),

    /* Font properties buttons */

    CHANGE_FONT_NAME(null, IToolboxCommandConfig.ControlType.FONT_COMBOBOX),
    CHANGE_FONT_SIZE(null, IToolboxCommandConfig.ControlType.COMBOBOX),
    CHANGE_FONT_COLOR(null, IToolboxCommandConfig.ControlType.COLOR_PICKER),
    CHANGE_BACKGROUND_COLOR(ScellIcon.CHANGE_CELL_COLOR, IToolboxCommandConfig.ControlType.BUTTON),
    /**
     * Passing a CommandGroup instead of a ControlType runs the third constructor: INCREASE_INDENT
     * becomes a TOGGLE_BUTTON whose getToggleGroup returns SET_INDENT, the same value
     * DECREASE_INDENT returns.
     */
    INCREASE_INDENT(ScellIcon.INCREASE_INDENT, CommandGroup.SET_INDENT),
    DECREASE_INDENT(ScellIcon.DECREASE_INDENT, CommandGroup.SET_INDENT),
    /**
     * A lone icon runs the one-argument constructor, so SET_BOLD is a TOGGLE_BUTTON with a null
     * toggle group, sharing no group with the style constants below it.
     */
    SET_BOLD(ScellIcon.SET_FONT_BOLD),
    SET_ITALIC(ScellIcon.SET_FONT_ITALIC),
    SET_STROKE(ScellIcon.SET_FONT_STRIKE),
    SET_UNDERLINE(ScellIcon.SET_FONT_UNDERLINE),
    SET_DOUBLE_UNDERLINE(ScellIcon.SET_FONT_DOUBLE_UNDERLINE),

    /* Selected format buttons */

    AUTO_HEIGHT(ScellIcon.AUTO_HEIGHT, IToolboxCommandConfig.ControlType.BUTTON),
    AUTO_COLUMN_WIDTH(ScellIcon.WIDTH_AUTO, IToolboxCommandConfig.ControlType.BUTTON),
    /**
     * SET_WRAP_TEXT names TOGGLE_BUTTON explicitly, which gives the same result as the
     * one-argument form: a toggle button with no group.
     */
    SET_WRAP_TEXT(ScellIcon.WRAP_TEXT, IToolboxCommandConfig.ControlType.TOGGLE_BUTTON),
    /**
     * The six rotation constants all carry SET_ROTATION_GROUP, and the seven alignment constants
     * that follow split into a vertical group of three and a horizontal group of four.
     */
    SET_ROTATION_UP_45(ScellIcon.ROTATE_ANGLE_UP, CommandGroup.SET_ROTATION_GROUP),
    SET_ROTATION_DOWN_45(ScellIcon.ROTATE_ANGLE_DOWN, CommandGroup.SET_ROTATION_GROUP),
    SET_ROTATION_UP_90(ScellIcon.ROTATE_VERTICAL_UP, CommandGroup.SET_ROTATION_GROUP),
    SET_ROTATION_DOWN_90(ScellIcon.ROTATE_VERTICAL_DOWN, CommandGroup.SET_ROTATION_GROUP),
    SET_ROTATION_VERTICALLY(ScellIcon.ROTATE_TEXT_VERTICAL, CommandGroup.SET_ROTATION_GROUP),
    SET_ROTATION_HORIZONTALLY(ScellIcon.ROTATE_DEFAULT, CommandGroup.SET_ROTATION_GROUP),
    SET_TOP_VERTICAL_ALIGN(ScellIcon.ALIGN_VERTICAL_TOP, CommandGroup.SET_VERTICAL_ALIGN_GROUP),
    SET_CENTER_VERTICAL_ALIGN(ScellIcon.ALIGN_VERTICAL_CENTER, CommandGroup.SET_VERTICAL_ALIGN_GROUP),
    SET_BOTTOM_VERTICAL_ALIGN(ScellIcon.ALIGN_VERTICAL_BOTTOM, CommandGroup.SET_VERTICAL_ALIGN_GROUP),
    SET_LEFT_HORIZONTAL_ALIGN(ScellIcon.ALIGN_HORIZONTAL_LEFT, CommandGroup.SET_HORIZONTAL_ALIGN_GROUP),
    SET_CENTER_HORIZONTAL_ALIGN(ScellIcon.ALIGN_HORIZONTAL_CENTER, CommandGroup.SET_HORIZONTAL_ALIGN_GROUP),
    SET_RIGHT_HORIZONTAL_ALIGN(ScellIcon.ALIGN_HORIZONTAL_RIGHT, CommandGroup.SET_HORIZONTAL_ALIGN_GROUP),
    SET_JUSTIFY_HORIZONTAL_ALIGN(ScellIcon.ALIGN_HORIZONTAL_JUSTIFY, CommandGroup.SET_HORIZONTAL_ALIGN_GROUP),

    /* Change elements buttons */

    // Hide one column buttons
    HIDE_COLUMN(ScellIcon.HIDE_SELECTED_COLUMN, IToolboxCommandConfig.ControlType.BUTTON),
    UNHIDE_COLUMN(ScellIcon.UNHIDE_SELECTED_COLUMN, IToolboxCommandConfig.ControlType.BUTTON),

    // Hide one row buttons
    HIDE_ROW(ScellIcon.HIDE_SELECTED_ROW, IToolboxCommandConfig.ControlType.BUTTON),
    UNHIDE_ROW(ScellIcon.UNHIDE_SELECTED_ROW, IToolboxCommandConfig.ControlType.BUTTON),

    // Delete buttons
    DELETE_ROW(ScellIcon.DELETE_ROW, IToolboxCommandConfig.ControlType.BUTTON),
    DELETE_COLUMN(ScellIcon.DELETE_COLUMN, IToolboxCommandConfig.ControlType.BUTTON),
    DELETE_CELL_UP(ScellIcon.DELETE_CELL_UP, IToolboxCommandConfig.ControlType.BUTTON),
    DELETE_CELL_LEFT(ScellIcon.DELETE_CELL_LEFT, IToolboxCommandConfig.ControlType.BUTTON),

    // Insert buttons
    INSERT_COLUMN(ScellIcon.INSERT_COLUMN, IToolboxCommandConfig.ControlType.BUTTON),
    INSERT_ROW(ScellIcon.INSERT_ROW, IToolboxCommandConfig.ControlType.BUTTON),
    INSERT_CELL_DOWN(ScellIcon.INSERT_CELL_DOWN, IToolboxCommandConfig.ControlType.BUTTON),
    INSERT_CELL_RIGHT(ScellIcon.INSERT_CELL_RIGHT, IToolboxCommandConfig.ControlType.BUTTON),

    // Remove hyperlink
    REMOVE_HYPERLINK(ScellIcon.REMOVE_LINK, IToolboxCommandConfig.ControlType.BUTTON),

    // Create hyperlink
    CREATE_HYPERLINK(ScellIcon.SHOW_CREATE_HYPERLINK_DIALOG, IToolboxCommandConfig.ControlType.BUTTON),

    // Change hyperlink
    CHANGE_HYPERLINK(ScellIcon.SHOW_EDIT_HYPERLINK_DIALOG, IToolboxCommandConfig.ControlType.BUTTON),

    /* Manage sheet buttons */

    INSERT_SHEET(ScellIcon.INSERT_SHEET_TO_SELECTED, IToolboxCommandConfig.ControlType.BUTTON),
    DUPLICATE_SHEET(ScellIcon.DUPLICATE_SELECTED_SHEET, IToolboxCommandConfig.ControlType.BUTTON),
    DELETE_SHEET(ScellIcon.DELETE_SELECTED_SHEET, IToolboxCommandConfig.ControlType.BUTTON),
    DELETE_ALL_SHEET(ScellIcon.DELETE_ALL_SHEETS, IToolboxCommandConfig.ControlType.BUTTON),
    HIDE_SHEET(ScellIcon.HIDE_SELECTED_SHEET, IToolboxCommandConfig.ControlType.BUTTON),
    RENAME_SHEET(ScellIcon.START_RENAME_SHEET, IToolboxCommandConfig.ControlType.BUTTON),

    /* Merge cells buttons */

    MERGE_CELLS(ScellIcon.MERGE_CELLS, CommandGroup.MERGE_GROUP),
    UNMERGE_CELLS(ScellIcon.UNMERGE_CELLS, CommandGroup.MERGE_GROUP),
    MERGE_AND_CENTER_CELLS(ScellIcon.MERGE_AND_CENTER_CELLS, CommandGroup.MERGE_GROUP),

    /* Clipboard buttons */

    COPY(ScellIcon.COPY, IToolboxCommandConfig.ControlType.BUTTON),
    PASTE(ScellIcon.PASTE, IToolboxCommandConfig.ControlType.BUTTON),
    CUT(ScellIcon.CUT, IToolboxCommandConfig.ControlType.BUTTON),

    /* Clear doc buttons */

    CLEAR_FORMATS(ScellIcon.CLEAR_FORMATS, IToolboxCommandConfig.ControlType.BUTTON),
    CLEAR_CONTENTS(ScellIcon.CLEAR_CONTENTS, IToolboxCommandConfig.ControlType.BUTTON),
    CLEAR_ALL(ScellIcon.CLEAR_RANGE, IToolboxCommandConfig.ControlType.BUTTON),

    /* Change comment buttons */

    CREATE_COMMENT(ScellIcon.CREATE_COMMENT, IToolboxCommandConfig.ControlType.BUTTON),
    DELETE_COMMENT(ScellIcon.DELETE_COMMENT, IToolboxCommandConfig.ControlType.BUTTON),
    EDIT_COMMENT(ScellIcon.EDIT_COMMENT, IToolboxCommandConfig.ControlType.BUTTON),

    /* Set font align buttons */

    SET_BASELINE_FONT_ALIGNMENT(ScellIcon.SET_BASELINE_FONT_ALIGNMENT, CommandGroup.SET_FONT_ALIGNMENT),
    SET_SUPERSCRIPT_FONT_ALIGNMENT(ScellIcon.SET_SUPERSCRIPT_FONT_ALIGNMENT, CommandGroup.SET_FONT_ALIGNMENT),
    SET_SUBSCRIPT_FONT_ALIGNMENT(ScellIcon.SET_SUBSCRIPT_FONT_ALIGNMENT, CommandGroup.SET_FONT_ALIGNMENT),

    /* Sorting doc */

    SORTING_ASCENDING(ScellIcon.SORTING_RANGE_ASC, IToolboxCommandConfig.ControlType.BUTTON),
    SORTING_DESCENDING(ScellIcon.SORTING_RANGE_DESC, IToolboxCommandConfig.ControlType.BUTTON),

    /* Set border buttons */

    SET_BORDERS_ALL(ScellIcon.SET_BORDERS_ALL, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_TOP(ScellIcon.SET_BORDER_TOP, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_BOTTOM(ScellIcon.SET_BORDER_BOTTOM, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_LEFT(ScellIcon.SET_BORDER_LEFT, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_RIGHT(ScellIcon.SET_BORDER_RIGHT, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_OUTSIDE(ScellIcon.SET_BORDER_OUTSIDE, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_NONE(ScellIcon.SET_BORDER_NONE, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_INSIDE_CROSS(ScellIcon.SET_BORDER_INSIDE, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_INSIDE_HORIZONTAL(ScellIcon.SET_BORDER_INSIDE_HORIZONTAL, IToolboxCommandConfig.ControlType.BUTTON),
    SET_BORDER_INSIDE_VERTICAL(ScellIcon.SET_BORDER_INSIDE_VERTICAL, IToolboxCommandConfig.ControlType.BUTTON),

    /* Change border buttons */

    CHANGE_BORDER_COLOR_DEFINE(null, IToolboxCommandConfig.ControlType.COLOR_PICKER),
    CHANGE_BORDER_LINE_DEFINE(null, IToolboxCommandConfig.ControlType.COMBOBOX),
    CHANGE_BORDER_COLOR(null, IToolboxCommandConfig.ControlType.COLOR_PICKER),
    CHANGE_BORDER_LINE(null, IToolboxCommandConfig.ControlType.COMBOBOX),

    /* Secondary buttons */

    PROTECT_WORKBOOK_WITH_PASSWORD(ScellIcon.SHOW_WORKBOOK_PROTECTION_DIALOG, IToolboxCommandConfig.ControlType.TOGGLE_BUTTON),

    /* Set options buttons */

    SET_ACCENT_COLOR(null, IToolboxCommandConfig.ControlType.COLOR_PICKER),
    /**
     * RESET_ACCENT_COLOR is a BUTTON with a null icon, the only plain button in this enum without
     * one.
     */
    RESET_ACCENT_COLOR(null, IToolboxCommandConfig.ControlType.BUTTON),
    ABOUT_SCELL_API(ScellIcon.SHOW_INFO_DIALOG, IToolboxCommandConfig.ControlType.BUTTON),
    /**
     * These two one-argument constants become toggle buttons with no group, like SET_BOLD.
     */
    SWITCH_READ_ONLY(ScellIcon.EDIT_PICTURE),
    SWITCH_FORMULA_INPUT_BAR_VISIBILITY(ScellIcon.SET_FONT),
    /**
     * The three grid visibility constants share GRID_VISIBILITY_GROUP; their icons are reused from
     * other commands, so getIcon can return the same icon for two constants, as with
     * SET_BORDERS_ALL here and above.
     */
    ALWAYS_SHOW_GRID(ScellIcon.SET_BORDERS_ALL, CommandGroup.GRID_VISIBILITY_GROUP),
    ALWAYS_HIDE_GRID(ScellIcon.CLEAR_CONTENTS, CommandGroup.GRID_VISIBILITY_GROUP),
    SHOW_DEFAULT_GRID(ScellIcon.SET_BORDER_NONE, CommandGroup.GRID_VISIBILITY_GROUP),

    SET_FORMAT_CODE(ScellIcon.SHOW_FORMAT_DIALOG, IToolboxCommandConfig.ControlType.BUTTON),
    GET_MERGED_AREAS(ScellIcon.PREVIEW, IToolboxCommandConfig.ControlType.BUTTON),
    SET_FORMULAS_OPTIONS(ScellIcon.SETTINGS, IToolboxCommandConfig.ControlType.BUTTON),
    RECALCULATE(ScellIcon.CALCULATE, IToolboxCommandConfig.ControlType.BUTTON),

    /**
     * The semicolon ends the constant list; a new constant must come before it, and its position
     * sets its ordinal and its place in values().
     */
    ADD_COMPARATOR(ScellIcon.TWO_PARTS, IToolboxCommandConfig.ControlType.TOGGLE_BUTTON);

    /**
     * Icon returned by getIcon; null for the constants built with a null first argument.
     */
    private final IIcon iconSource;
    /**
     * Set on every constructor path, directly or through delegation, and every constant passes a
     * non-null type, so it is never null.
     */
    private final IToolboxCommandConfig.ControlType controlType;
    /**
     * Left non-final since only the CommandGroup constructor assigns it; a final field would have
     * to be set on every constructor path, and constants built any other way keep the default
     * null.
     */
    private CommandGroup toggleGroup;

    /**
     * Delegates with TOGGLE_BUTTON, so a constant given only an icon is a toggle button with a
     * null group.
     */
    ToolboxContent(IIcon iconSource) {
        this(iconSource, IToolboxCommandConfig.ControlType.TOGGLE_BUTTON);
    }

    /**
     * Leaves toggleGroup null; plain buttons, combo boxes, color pickers and ungrouped toggle
     * buttons come through here.
     */
    ToolboxContent(IIcon iconSource, IToolboxCommandConfig.ControlType controlType) {
        this.iconSource = iconSource;
        this.controlType = controlType;
    }

    /**
     * Java requires the delegated call to come first, so the group is assigned only after the icon
     * and TOGGLE_BUTTON are set; MERGE_CELLS, for example, ends with TOGGLE_BUTTON and
     * MERGE_GROUP.
     */
    ToolboxContent(IIcon iconSource, CommandGroup toggleGroup) {
        this(iconSource, IToolboxCommandConfig.ControlType.TOGGLE_BUTTON);
        this.toggleGroup = toggleGroup;
    }

    /**
     *  IToolboxCommandConfig methods.
     */

    @Override
    public IIcon getIcon() {
        // Returns the stored icon unchanged, which is null for CHANGE_FONT_NAME and the other
        // constants built with a null icon.
        return iconSource;
    }

    /**
     * Reads the type fixed at construction, for example BUTTON for UNDO and TOGGLE_BUTTON for
     * SET_BOLD.
     */
    @Override
    public IToolboxCommandConfig.ControlType getControlType() {
        return controlType;
    }

    /**
     * Every constant returns null here rather than a stream, so no command in this enum supplies
     * nested commands through this method.
     */
    @Override
    public Stream<IToolboxCommandConfig> getNestedCommands() {
        return null;
    }

    /**
     * Returns null for every constant not built with a CommandGroup, such as UNDO, SET_BOLD or
     * SET_WRAP_TEXT; grouped constants return their shared group, so comparing results tells
     * whether two commands share one.
     */
    @Override
    public CommandGroup getToggleGroup() {
        return this.toggleGroup;
    }

}
