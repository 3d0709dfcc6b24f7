/*
 * Defines the spreadsheet menu model as a fixed set of enum constants. Each constant pairs a
 * widget kind from MenuElementsType with the message it sends, a display text, an icon key, a
 * read-only flag and an ordered list of child elements. Leaf constants wrap one SpreadsheetAction,
 * ViewAction or UIControlsMessage. Group, picker and palette constants nest earlier constants, and
 * a group with no explicit action takes its first child's action. Four static layouts arrange the
 * constants into nested lists, and menu picks one of them by MenuSize; all of it is built once
 * when the class initializes and is shared afterwards.
 */
package com.brinotia.scell.menu;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.IMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import static com.brinotia.scell.menu.MenuElementsType.*;

/**
 * A constant's arguments may name only constants declared above it, because referring to a later
 * enum constant by simple name does not compile. Every group therefore comes after its members,
 * and a new item must be declared before any group that lists it.
 */
public enum MenuElements implements ActionElement {

    /**
     * Built by the no-argument constructor, so its action is SpreadsheetAction.INFO_MESSAGE, its
     * text stays its constant name, its graphic is empty and it has no children. Several groups
     * below list it between their items.
     */
    SEPARATOR,

    /**
     * The two-argument form sets both the text and the graphic to SpreadsheetAction.UNDO.name(),
     * and the read-only flag to false.
     */
    UNDO(BUTTON, SpreadsheetAction.UNDO),
    REDO(BUTTON, SpreadsheetAction.REDO),

    SAVE(BUTTON, UIControlsMessage.SAVE),
    SAVE_AS(BUTTON, UIControlsMessage.SAVE_AS),
    SAVE_AS_PNG(BUTTON, UIControlsMessage.SAVE_AS_PNG),
    SAVE_AS_PDF(BUTTON, UIControlsMessage.SAVE_AS_PDF),
    /**
     * A group given only children goes through the ActionElement varargs constructor, so its
     * action, text and graphic all come from its first child, SAVE, and its
     * UIControlsMessage.SAVE.
     */
    SAVE_GROUP(GROUP, SAVE, SAVE_AS, SAVE_AS_PNG, SAVE_AS_PDF),

    /**
     * Because SEPARATOR is listed first, this group's action becomes INFO_MESSAGE, and its text
     * and graphic become that message's name.
     */
    OPEN_SAVE_GROUP(GROUP, SEPARATOR, SAVE_GROUP),

    SET_FONT_NAME(FONT_PREVIEW_BUTTON, SpreadsheetAction.SET_FONT_NAME),
    SET_FONT_SIZE(FONT_SIZE_BUTTON, UIControlsMessage.SET_FONT_SIZE),
    PASTE_STYLE(BUTTON, SpreadsheetAction.PASTE_STYLE),

    SET_FONT_BOLD(BUTTON, SpreadsheetAction.SET_FONT_BOLD),
    SET_FONT_ITALIC(BUTTON, SpreadsheetAction.SET_FONT_ITALIC),
    SET_FONT_UNDERLINE(BUTTON, SpreadsheetAction.SET_FONT_UNDERLINE),
    SET_FONT_DOUBLE_UNDERLINE(TOGGLE_BUTTON, SpreadsheetAction.SET_FONT_DOUBLE_UNDERLINE),

    FONT_UNDERLINES_GROUP(GROUP, SET_FONT_UNDERLINE, SET_FONT_DOUBLE_UNDERLINE),

    /**
     * The palette holds the action itself; the picker on the next line has this palette as its
     * only child and inherits SpreadsheetAction.SET_FONT_COLOR through it.
     */
    FONT_COLOR_PALETTE(COLOR_PALETTE, SpreadsheetAction.SET_FONT_COLOR),
    SET_FONT_COLOR(SPLIT_COLOR_PICKER, FONT_COLOR_PALETTE),

    CELL_COLOR_PALETTE(COLOR_PALETTE, SpreadsheetAction.CHANGE_CELL_COLOR),
    CHANGE_CELL_COLOR(SPLIT_COLOR_PICKER, CELL_COLOR_PALETTE),

    /**
     * Its action is the first child's, SpreadsheetAction.SET_FONT_BOLD, even though it also
     * contains the font name and size items.
     */
    FONTS_MENU(GROUP, SET_FONT_BOLD, SET_FONT_ITALIC, SET_FONT_UNDERLINE, SET_FONT_NAME, SET_FONT_SIZE),

    SET_SUBSCRIPT_FONT_ALIGNMENT(TOGGLE_BUTTON, SpreadsheetAction.SET_SUBSCRIPT_FONT_ALIGNMENT),
    SET_SUPERSCRIPT_FONT_ALIGNMENT(TOGGLE_BUTTON, SpreadsheetAction.SET_SUPERSCRIPT_FONT_ALIGNMENT),
    SET_BASELINE_FONT_ALIGNMENT(TOGGLE_BUTTON, SpreadsheetAction.SET_BASELINE_FONT_ALIGNMENT),
    SET_FONT_STRIKE(TOGGLE_BUTTON, SpreadsheetAction.SET_FONT_STRIKE),

    FONT_ALIGNMENTS_GROUP(GROUP, SET_SUBSCRIPT_FONT_ALIGNMENT, SET_SUPERSCRIPT_FONT_ALIGNMENT,
                          SET_BASELINE_FONT_ALIGNMENT, SET_FONT_STRIKE),

    ALIGN_VERTICAL_TOP(TOGGLE_BUTTON, SpreadsheetAction.ALIGN_VERTICAL_TOP),
    ALIGN_VERTICAL_CENTER(TOGGLE_BUTTON, SpreadsheetAction.ALIGN_VERTICAL_CENTER),
    ALIGN_VERTICAL_BOTTOM(TOGGLE_BUTTON, SpreadsheetAction.ALIGN_VERTICAL_BOTTOM),
    VERTICAL_ALIGNMENT_GROUP(GROUP, ALIGN_VERTICAL_TOP, ALIGN_VERTICAL_CENTER, ALIGN_VERTICAL_BOTTOM),

    ROTATE_ANGLE_UP(TOGGLE_BUTTON, SpreadsheetAction.ROTATE_ANGLE_UP),
    ROTATE_ANGLE_DOWN(TOGGLE_BUTTON, SpreadsheetAction.ROTATE_ANGLE_DOWN),
    ROTATE_VERTICAL_UP(TOGGLE_BUTTON, SpreadsheetAction.ROTATE_VERTICAL_UP),
    ROTATE_VERTICAL_DOWN(TOGGLE_BUTTON, SpreadsheetAction.ROTATE_VERTICAL_DOWN),
    ROTATE_TEXT_VERTICAL(TOGGLE_BUTTON, SpreadsheetAction.ROTATE_TEXT_VERTICAL),
    ROTATE_DEFAULT(TOGGLE_BUTTON, SpreadsheetAction.ROTATE_DEFAULT),
    ROTATION_GROUP(GROUP, ROTATE_ANGLE_UP, ROTATE_ANGLE_DOWN, ROTATE_VERTICAL_UP, ROTATE_VERTICAL_DOWN, ROTATE_TEXT_VERTICAL, ROTATE_DEFAULT),

    INCREASE_INDENT(BUTTON, SpreadsheetAction.INCREASE_INDENT),
    DECREASE_INDENT(BUTTON, SpreadsheetAction.DECREASE_INDENT),
    INDENT_GROUP(GROUP, INCREASE_INDENT, DECREASE_INDENT),

    ALIGN_HORIZONTAL_LEFT(TOGGLE_BUTTON, SpreadsheetAction.ALIGN_HORIZONTAL_LEFT),
    ALIGN_HORIZONTAL_CENTER(TOGGLE_BUTTON, SpreadsheetAction.ALIGN_HORIZONTAL_CENTER),
    ALIGN_HORIZONTAL_RIGHT(TOGGLE_BUTTON, SpreadsheetAction.ALIGN_HORIZONTAL_RIGHT),
    ALIGN_HORIZONTAL_JUSTIFY(TOGGLE_BUTTON, SpreadsheetAction.ALIGN_HORIZONTAL_JUSTIFY),
    HORIZONTAL_ALIGNMENT_GROUP(GROUP, ALIGN_HORIZONTAL_LEFT, ALIGN_HORIZONTAL_CENTER, ALIGN_HORIZONTAL_RIGHT, ALIGN_HORIZONTAL_JUSTIFY),

    WRAP_TEXT(BUTTON,SpreadsheetAction.WRAP_TEXT),

    MERGE_AND_CENTER_CELLS(BUTTON, SpreadsheetAction.MERGE_AND_CENTER_CELLS),
    MERGE_CELLS(BUTTON, SpreadsheetAction.MERGE_CELLS),
    UNMERGE_CELLS(BUTTON, SpreadsheetAction.UNMERGE_CELLS),
    MERGING_GROUP(GROUP, MERGE_AND_CENTER_CELLS, MERGE_CELLS, UNMERGE_CELLS),

    SET_FORMAT_GENERAL(EXAMPLE_MENU_ITEM, SpreadsheetAction.SET_FORMAT_GENERAL),
    SET_FORMAT_NUMERIC(EXAMPLE_MENU_ITEM, SpreadsheetAction.SET_FORMAT_NUMERIC),
    SET_FORMAT_ACCOUNTING(BUTTON, SpreadsheetAction.SET_FORMAT_ACCOUNTING),
    SET_FORMAT_DATE_SHORT(BUTTON, SpreadsheetAction.SET_FORMAT_DATE_SHORT),
    SET_FORMAT_DATE_LONG(BUTTON, SpreadsheetAction.SET_FORMAT_DATE_LONG),
    SET_FORMAT_TIME(BUTTON, SpreadsheetAction.SET_FORMAT_TIME),
    SET_FORMAT_PERCENTAGE_PLACES(BUTTON, SpreadsheetAction.SET_FORMAT_PERCENTAGE_PLACES),
    SET_FORMAT_FRACTIONAL(BUTTON, SpreadsheetAction.SET_FORMAT_FRACTIONAL),
    SET_FORMAT_EXPONENTIAL(BUTTON, SpreadsheetAction.SET_FORMAT_EXPONENTIAL),
    SET_FORMAT_TEXT(BUTTON, SpreadsheetAction.SET_FORMAT_TEXT),

    SHOW_FORMAT_DIALOG(BUTTON, UIControlsMessage.SHOW_FORMAT_DIALOG),
    SHOW_FILL_DIALOG(BUTTON, UIControlsMessage.SHOW_FILL_DIALOG),

    /**
     * The CurrencyMenuElement is not an enum constant. It is why this list must go through the
     * ActionElement varargs constructor, and the one instance is created at class initialization
     * and shared by every layout that uses this group.
     */
    FORMATTING_GROUP(GROUP, SET_FORMAT_GENERAL, SET_FORMAT_NUMERIC, new CurrencyMenuElement(),
            SET_FORMAT_ACCOUNTING, SET_FORMAT_DATE_SHORT, SET_FORMAT_DATE_LONG, SET_FORMAT_TIME,
            SET_FORMAT_PERCENTAGE_PLACES, SET_FORMAT_FRACTIONAL, SET_FORMAT_EXPONENTIAL, SET_FORMAT_TEXT, SEPARATOR,
            SHOW_FORMAT_DIALOG, SHOW_FILL_DIALOG),

    BORDERS_PALETTE(BORDER_PALETTE, SpreadsheetAction.SET_BORDERS_ALL),
    /**
     * Like the color pickers, it gets SpreadsheetAction.SET_BORDERS_ALL from its palette child.
     */
    BORDERS_MENU(BORDER_PICKER, BORDERS_PALETTE),

    BORDERS_ALL(BUTTON, SpreadsheetAction.SET_BORDERS_ALL),
    BORDER_BOTTOM(BUTTON, SpreadsheetAction.SET_BORDER_BOTTOM),
    BORDER_TOP(BUTTON, SpreadsheetAction.SET_BORDER_TOP),
    BORDER_LEFT(BUTTON, SpreadsheetAction.SET_BORDER_LEFT),
    BORDER_RIGHT(BUTTON, SpreadsheetAction.SET_BORDER_RIGHT),
    BORDER_NONE(BUTTON, SpreadsheetAction.SET_BORDER_NONE),
    BORDER_OUTSIDE(BUTTON, SpreadsheetAction.SET_BORDER_OUTSIDE),
    BORDER_INSIDE(BUTTON, SpreadsheetAction.SET_BORDER_INSIDE),
    BORDER_INSIDE_VERTICAL(BUTTON, SpreadsheetAction.SET_BORDER_INSIDE_VERTICAL),
    BORDER_INSIDE_HORIZONTAL(BUTTON, SpreadsheetAction.SET_BORDER_INSIDE_HORIZONTAL),
    /**
     * This item has no action, so it cannot use the shorter constructors, which call
     * action.name(). The (String) cast binds the last argument to the text parameter rather than
     * to the child varargs; text then falls back to "" because action is null, and the graphic is
     * the given icon path.
     */
    BORDER_COLOR(SPLIT_COLOR_PICKER, null, "/icons/cell_color.svg", (String) null),

    INSERT_ROW(BUTTON, SpreadsheetAction.INSERT_ROW),
    INSERT_COLUMN(BUTTON, SpreadsheetAction.INSERT_COLUMN),
    INSERT_SHEET(BUTTON, SpreadsheetAction.INSERT_SHEET_TO_SELECTED),
    INSERT_CELL_RIGHT(BUTTON, SpreadsheetAction.INSERT_CELL_RIGHT),
    INSERT_CELL_DOWN(BUTTON, SpreadsheetAction.INSERT_CELL_DOWN),
    /**
     * The label constructor stores the translated string as text, and takes its action from
     * INSERT_ROW with that action's name as graphic. The string is computed once when the enum
     * initializes and is kept as is.
     */
    INSERT_RANGE_GROUP(GROUP, Translations.INSERT.translate(), INSERT_ROW, INSERT_COLUMN, INSERT_CELL_DOWN, INSERT_CELL_RIGHT, INSERT_SHEET),

    DELETE_ROW(BUTTON, SpreadsheetAction.DELETE_ROW),
    DELETE_COLUMN(BUTTON, SpreadsheetAction.DELETE_COLUMN),
    DELETE_SHEET(BUTTON, SpreadsheetAction.DELETE_SELECTED_SHEET),
    DELETE_CELL_UP(BUTTON, SpreadsheetAction.DELETE_CELL_UP),
    DELETE_CELL_LEFT(BUTTON, SpreadsheetAction.DELETE_CELL_LEFT),
    DELETE_RANGE_GROUP(GROUP, DELETE_ROW, DELETE_COLUMN, DELETE_CELL_UP, DELETE_CELL_LEFT, DELETE_SHEET),

    CREATE_CHART(BUTTON, UIControlsMessage.CREATE_CHART),
    EDIT_CHART(BUTTON, UIControlsMessage.EDIT_CHART),

    CLEAR_RANGE(BUTTON, SpreadsheetAction.CLEAR_RANGE),
    CLEAR_FORMATS(BUTTON, SpreadsheetAction.CLEAR_FORMATS),
    CLEAR_CONTENTS(BUTTON, SpreadsheetAction.CLEAR_CONTENTS),
    CLEARANCE_GROUP(GROUP, CLEAR_RANGE, CLEAR_FORMATS, CLEAR_CONTENTS),

    SORTING_RANGE_ASC(BUTTON, SpreadsheetAction.SORTING_RANGE_ASC),
    SORTING_RANGE_DESC(BUTTON, SpreadsheetAction.SORTING_RANGE_DESC),
    SORTING_GROUP(GROUP, SORTING_RANGE_ASC, SORTING_RANGE_DESC),

    SET_ROW_AUTO_HEIGHT(BUTTON, SpreadsheetAction.FIT_SELECTED_ROW_HEIGHT),
    SET_COLUMN_AUTO_WIDTH(BUTTON, SpreadsheetAction.FIT_SELECTED_COLUMN_WIDTH),

    HIDE_ROW(BUTTON, SpreadsheetAction.HIDE_SELECTED_ROW),
    HIDE_COLUMN(BUTTON, SpreadsheetAction.HIDE_SELECTED_COLUMN),
    HIDE_SHEET(BUTTON, SpreadsheetAction.HIDE_SELECTED_SHEET),
    UNHIDE_ROW(BUTTON, SpreadsheetAction.UNHIDE_SELECTED_ROW),
    UNHIDE_COLUMN(BUTTON, SpreadsheetAction.UNHIDE_SELECTED_COLUMN),
    UNHIDE_SHEET(BUTTON, SpreadsheetAction.UNHIDE_SELECTED_SHEET),
    UNHIDE_ALL_SHEETS(BUTTON, SpreadsheetAction.UNHIDE_ALL_SHEETS),
    HIDE_GROUP(GROUP, HIDE_ROW, HIDE_COLUMN, HIDE_SHEET),
    UNHIDE_GROUP(GROUP, UNHIDE_ROW, UNHIDE_COLUMN, UNHIDE_ALL_SHEETS),

    START_RENAME_SHEET(BUTTON, UIControlsMessage.START_RENAME_SHEET),
    DUPLICATE_SHEET(BUTTON, SpreadsheetAction.DUPLICATE_SELECTED_SHEET),
    SELECT_ALL_SHEETS(BUTTON, ViewAction.SELECT_ALL_SHEETS),

    /**
     * Children can be groups themselves. The action is inherited in two steps: from
     * INSERT_RANGE_GROUP, which took it from INSERT_ROW.
     */
    RANGE_ACTIONS_GROUP(GROUP, INSERT_RANGE_GROUP, DELETE_RANGE_GROUP, HIDE_GROUP, UNHIDE_GROUP, MERGING_GROUP,
            SEPARATOR, START_RENAME_SHEET, DUPLICATE_SHEET, CLEARANCE_GROUP, SORTING_GROUP),

    SET_PRINT_PREVIEW_AREA(BUTTON, UIControlsMessage.SET_PRINT_PREVIEW_AREA),
    CLEAR_PRINT_PREVIEW_AREA(BUTTON, SpreadsheetAction.CLEAR_PRINT_PREVIEW_AREA),
    SHOW_PRINT_PREVIEW_DIALOG(BUTTON, UIControlsMessage.SHOW_PRINT_PREVIEW_DIALOG),
    SWITCH_PRINT_BORDERS_VISIBILITY(CHECK_BOX, SpreadsheetAction.SWITCH_PRINT_BORDERS_VISIBILITY),

    PRINT_GROUP(GROUP, SHOW_PRINT_PREVIEW_DIALOG, SET_PRINT_PREVIEW_AREA, CLEAR_PRINT_PREVIEW_AREA, SWITCH_PRINT_BORDERS_VISIBILITY),

    /**
     * The boolean form marks the item read-only, so isReadCommand returns true. Only constants
     * built with an explicit true report this.
     */
    COPY(BUTTON, SpreadsheetAction.COPY, true),
    PASTE(BUTTON, SpreadsheetAction.PASTE),
    CUT(BUTTON, SpreadsheetAction.CUT),
    SEARCH(BUTTON, UIControlsMessage.SEARCH, true),
    DEPENDENCIES(BUTTON, UIControlsMessage.DEPENDENCIES, true),
    CREATE_COMMENT(BUTTON, SpreadsheetAction.CREATE_COMMENT),
    SHOW_CREATE_HYPERLINK_DIALOG(BUTTON, UIControlsMessage.SHOW_CREATE_HYPERLINK_DIALOG),
    SHOW_EDIT_HYPERLINK_DIALOG(BUTTON,UIControlsMessage.SHOW_EDIT_HYPERLINK_DIALOG),
    DELETE_SELECTED_HYPERLINKS(BUTTON,SpreadsheetAction.DELETE_SELECTED_HYPERLINKS),

    SHOW_CONDITIONAL_FORMATTING_DIALOG(BUTTON, UIControlsMessage.SHOW_CONDITIONAL_FORMATTING_DIALOG),

    SWITCH_GRID_LINES_VISIBILITY(CHECK_BOX, SpreadsheetAction.SWITCH_GRID_LINES_VISIBILITY, true),
    SWITCH_ROW_COL_HEADERS_VISIBILITY(CHECK_BOX, SpreadsheetAction.SWITCH_ROW_COL_HEADERS_VISIBILITY, true),
    SWITCH_DATE_SYSTEM(CHECK_BOX, SpreadsheetAction.SWITCH_DATE_SYSTEM),
    SHOW_WORKBOOK_PROTECTION_DIALOG(BUTTON, UIControlsMessage.SHOW_WORKBOOK_PROTECTION_DIALOG),
    SHOW_INFO_DIALOG(BUTTON, UIControlsMessage.SHOW_INFO_DIALOG),

    SETTINGS_GROUP(GROUP, SHOW_INFO_DIALOG, SWITCH_GRID_LINES_VISIBILITY, SWITCH_ROW_COL_HEADERS_VISIBILITY, SWITCH_DATE_SYSTEM),

    SETTINGS_LANGUAGES_HYPERLINK_PROTECTION_GROUP(GROUP, SETTINGS_GROUP, SHOW_CREATE_HYPERLINK_DIALOG, SHOW_WORKBOOK_PROTECTION_DIALOG),

    /**
     * The largest aggregate: it nests formatting, fonts, alignment, rotation and indent groups
     * with separators between them. Its action traces through FORMATTING_GROUP to
     * SET_FORMAT_GENERAL.
     */
    TEXT_GROUP(GROUP, FORMATTING_GROUP, FONTS_MENU,
            SEPARATOR, VERTICAL_ALIGNMENT_GROUP, HORIZONTAL_ALIGNMENT_GROUP, FONT_ALIGNMENTS_GROUP,
            SEPARATOR, WRAP_TEXT, SEPARATOR, ROTATION_GROUP,
            SEPARATOR, SET_ROW_AUTO_HEIGHT, SET_COLUMN_AUTO_WIDTH, SEPARATOR, INDENT_GROUP);

    private final MenuElementsType type;
    private final IMessage action;
    /**
     * The initializer runs before any constructor body. Every constructor except the no-argument
     * one then overwrites it, so only SEPARATOR keeps its constant name as text.
     */
    private String text = name();
    /**
     * Left as "" only for SEPARATOR; the full constructor replaces it and maps a null graphic to
     * "" as well.
     */
    private String graphic = "";
    /**
     * Children in declaration order. The no-argument constructor and calls with no varargs leave
     * it empty.
     */
    private final List<ActionElement> subItems = new ArrayList<>();
    /**
     * Stays false unless a constructor receives true.
     */
    private final boolean isReadOnlyCommand;

    /**
     * Forwards with the read-only flag set to false.
     */
    MenuElements(MenuElementsType type, IMessage action, String graphic, String text, ActionElement... elements) {
        this(type, action, graphic, text, false, elements);
    }

    /**
     * Every constructor except the no-argument one ends here, so these rules hold for all
     * non-separator constants.
     */
    MenuElements(MenuElementsType type, IMessage action, String graphic, String text, boolean isReadOnlyCommand, ActionElement... elements) {
        this.type = type;
        this.action = action;
        this.isReadOnlyCommand = isReadOnlyCommand;
        // without explicit text, fall back to the action name, or empty when there is no action
        this.text = Optional.ofNullable(text)
                .orElse(Optional.ofNullable(action).map(IMessage::name).orElse(""));
        // This mapping keeps getGraphic from ever returning null.
        this.graphic = Optional.ofNullable(graphic).orElse("");
        // Copies the varargs into the list once; passing no children leaves the list empty.
        subItems.addAll(Arrays.asList(elements));
    }

    /**
     * Dereferences action, so a null action fails during class initialization. Graphic and text
     * both become action.name().
     */
    MenuElements(MenuElementsType type, IMessage action, boolean isReadOnlyCommand) {
        this(type, action, action.name(), action.name(), isReadOnlyCommand);
    }

    MenuElements(MenuElementsType type, IMessage action) {
        this(type, action, action.name(), action.name());
    }

    /**
     * Sets the fields directly instead of delegating, because the other constructors would derive
     * text from the action's name.
     */
    MenuElements() {
        this.type = MenuElementsType.SEPARATOR;
        this.action = SpreadsheetAction.INFO_MESSAGE;
        this.isReadOnlyCommand = false;
    }

    /**
     * Derives the action from the first child; for example, SET_FONT_COLOR gets
     * FONT_COLOR_PALETTE's action. With no children, or a first child whose action is null, this
     * passes null to the next constructor, which calls action.name(). Such a group needs a first
     * child with an action.
     */
    MenuElements(MenuElementsType type, ActionElement... subItems) {
        this(type, Arrays.stream(subItems).findFirst().map(ActionElement::getAction).orElse(null), subItems);
    }

    /**
     * Uses action.name() for both graphic and text, so action must not be null.
     */
    MenuElements(MenuElementsType type, IMessage action, ActionElement... subItems) {
        this(type, action, action.name(), action.name(), subItems);
    }

    /**
     * Like the ActionElement form, but it keeps the given name as text instead of the action's
     * name, and accepts only enum constants as children.
     */
    MenuElements(MenuElementsType type, String name, MenuElements... subItems) {
        this(type, Arrays.stream(subItems).findFirst().map(ActionElement::getAction).orElse(null), name, subItems);
    }

    /**
     * The graphic comes from action.name() and the text is the supplied label; INSERT_RANGE_GROUP
     * ends up with INSERT_ROW's name as graphic and the translated word as text.
     */
    MenuElements(MenuElementsType type, IMessage action, String name, MenuElements... menuElements) {
        this(type, action, action.name(), name, menuElements);
    }

    @Override
    public String getGraphic() {
        return graphic;
    }

    @Override
    public MenuElementsType getType() {
        return type;
    }

    @Override
    public IMessage getAction() {
        return action;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public List<ActionElement> getSubItems() {
        // Returns the backing list itself rather than a copy. Because each constant exists once, a
        // change made through it is seen by every menu that holds the constant.
        return subItems;
    }

    @Override
    public boolean isReadCommand() {
        // True only for constants built with the read-only flag, such as COPY and SEARCH.
        return isReadOnlyCommand;
    }

    /**
     * Scans values() in declaration order and compares constant names ignoring case, so "undo"
     * finds UNDO. An unknown or null name yields an empty Optional, since equalsIgnoreCase(null)
     * is false. It matches on name() and not on getText(), so a translated label such as
     * INSERT_RANGE_GROUP's is not found by its text.
     */
    public static Optional<ActionElement> tryValueOfIgnoreCase(String name) {
        return Stream.of(values())
                .filter(v -> v.name().equalsIgnoreCase(name))
                .map(elements -> (ActionElement) elements)
                .findFirst();
    }

    /**
     * Enum static fields are initialized after all constants exist, so these layouts can list any
     * constant. Each inner list is created by Arrays.asList, which allows set but throws on add or
     * remove.
     */
    public static final List<List<ActionElement>> LARGE_MENU = largestMenu();

    /**
     * The widest layout shows most items on their own and nests only the alignment, rotation,
     * formatting, range, border, indent and settings groups.
     */
    private static List<List<ActionElement>> largestMenu() {
        return Arrays.asList(
                Arrays.asList(UNDO, REDO),
                Arrays.asList(SET_FONT_NAME, SET_FONT_SIZE),
                Arrays.asList(PASTE_STYLE),
                Arrays.asList(
                        SET_FONT_BOLD,
                        SET_FONT_ITALIC,
                        SET_FONT_UNDERLINE,
                        SET_FONT_COLOR,
                        FONT_ALIGNMENTS_GROUP,
                        SET_ROW_AUTO_HEIGHT,
                        SET_COLUMN_AUTO_WIDTH),
                Arrays.asList(VERTICAL_ALIGNMENT_GROUP, HORIZONTAL_ALIGNMENT_GROUP, ROTATION_GROUP),
                Arrays.asList(CHANGE_CELL_COLOR, WRAP_TEXT),
                Arrays.asList(FORMATTING_GROUP),
                Arrays.asList(RANGE_ACTIONS_GROUP),
                Arrays.asList(BORDERS_MENU),
                Arrays.asList(INDENT_GROUP),
                Arrays.asList(SHOW_WORKBOOK_PROTECTION_DIALOG, SHOW_CREATE_HYPERLINK_DIALOG),
                Arrays.asList(SETTINGS_GROUP)
        );
    }

    public static final List<List<ActionElement>> AVERAGE_MENU = averageMenu();

    /**
     * Holds only three inner lists: undo/redo, paste style, and the font section, with the font
     * controls folded into FONTS_MENU.
     */
    private static List<List<ActionElement>> averageMenu() {
        return Arrays.asList(
                Arrays.asList(UNDO, REDO),
                Arrays.asList(PASTE_STYLE),
                Arrays.asList(
                        FONTS_MENU,
                        FONT_ALIGNMENTS_GROUP,
                        SET_FONT_COLOR,
                        SET_ROW_AUTO_HEIGHT,
                        SET_COLUMN_AUTO_WIDTH
                )
        );
    }

    public static final List<List<ActionElement>> SMALL_MENU = smallMenu();

    /**
     * Compared with the largest layout, it adds the save group and folds the protection, hyperlink
     * and settings entries into one combined group.
     */
    private static List<List<ActionElement>> smallMenu() {
        return Arrays.asList(
                Arrays.asList(UNDO, REDO),
                Arrays.asList(OPEN_SAVE_GROUP),
                Arrays.asList(PASTE_STYLE),
                Arrays.asList(
                        FORMATTING_GROUP,
                        FONTS_MENU,
                        VERTICAL_ALIGNMENT_GROUP,
                        HORIZONTAL_ALIGNMENT_GROUP,
                        FONT_ALIGNMENTS_GROUP,
                        WRAP_TEXT,
                        INDENT_GROUP,
                        ROTATION_GROUP,
                        SET_FONT_COLOR,
                        CHANGE_CELL_COLOR,
                        SET_ROW_AUTO_HEIGHT,
                        SET_COLUMN_AUTO_WIDTH),
                Arrays.asList(
                        RANGE_ACTIONS_GROUP, BORDERS_MENU
                ),
                Arrays.asList(SETTINGS_LANGUAGES_HYPERLINK_PROTECTION_GROUP)
        );
    }

    public static final List<List<ActionElement>> SMALLEST_MENU = smallestMenu();

    /**
     * Compresses further: TEXT_GROUP replaces the separate formatting, font, alignment, wrap,
     * rotation, sizing and indent entries, and only the two color pickers stay on their own in
     * that section.
     */
    private static List<List<ActionElement>> smallestMenu() {
        return Arrays.asList(
                Arrays.asList(UNDO, REDO),
                Arrays.asList(OPEN_SAVE_GROUP),
                Arrays.asList(PASTE_STYLE),
                Arrays.asList(
                        TEXT_GROUP,
                        SET_FONT_COLOR,
                        CHANGE_CELL_COLOR
                ),
                Arrays.asList(RANGE_ACTIONS_GROUP, BORDERS_MENU),
                Arrays.asList(SETTINGS_LANGUAGES_HYPERLINK_PROTECTION_GROUP)
        );
    }

    /**
     * Returns the shared lists built at class initialization, not new ones, so callers see the
     * same instances on each call. LARGEST, AVERAGE and SMALL map to their own layout; the default
     * branch covers every other value. A null menuSize makes the switch throw
     * NullPointerException.
     */
    public static List<List<ActionElement>> menu(MenuSize menuSize) {
        switch (menuSize) {
            case LARGEST:
                return LARGE_MENU;
            case AVERAGE:
                return AVERAGE_MENU;
            case SMALL:
                return SMALL_MENU;
            default:
                return SMALLEST_MENU;
        }
    }

}
