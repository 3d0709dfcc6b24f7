/*
 * Names the menu icons and finds one from an svg file path or an icon name. Each constant holds
 * pairs of svg path content and path style. Every constant here is declared without arguments, so
 * each array is empty. fromPath reduces a path to a bare file name, puts it into constant-name
 * form and looks it up among the constants.
 */
package com.brinotia.scell.menu.fx;

import java.util.Locale;
import java.util.Optional;

/**
 * The menu icons, generated from the svg sources of the icon theme: for each icon, pairs of svg path content and
 * JavaFX style. The icon art is not part of the sources, so each icon is blank (it has no path).
 */
public enum GeneratedSVGIcons {
    /**
     * fromPath maps a source named set-border-top.svg to SET_BORDER_TOP, so each name here is the
     * key such a file name reduces to.
     */
    ADD_AREACHART_2D,
    ADD_AREACHART_3D,
    ADD_BARCHART_2D,
    ADD_BARCHART_3D,
    ADD_LINK,
    ADD_PIECHART_2D,
    ADD_PIECHART_3D,
    ADD_ROW_GREEN,
    ADD_STACKED_BARCHART_2D,
    ADD_STACKED_BARCHART_3D,
    ALIGN_HORIZONTAL_CENTER,
    ALIGN_HORIZONTAL_GENERAL,
    ALIGN_HORIZONTAL_JUSTIFY,
    ALIGN_HORIZONTAL_LEFT,
    ALIGN_HORIZONTAL_RIGHT,
    ALIGN_MIDDLE_CENTER,
    ALIGN_VERTICAL_BOTTOM,
    ALIGN_VERTICAL_CENTER,
    ALIGN_VERTICAL_TOP,
    AREA_CHART_3D_GREEN,
    AUTO_HEIGHT,
    BIN,
    CALCULATE,
    CHANGE_CELL_COLOR,
    CHECKBOX,
    CHECKBOX_CHECKED,
    CLEAR_CONTENTS,
    CLEAR_FORMATS,
    CLEAR_PRINT_PREVIEW_AREA,
    CLEAR_RANGE,
    COLUMN_AUTO_WIDTH,
    COPY,
    CREATE_COMMENT,
    CREATE_FILE,
    CUT,
    DASHED,
    DASH_DOT,
    DASH_DOT_DOT,
    DECREASE_INDENT,
    DELETE_ALL_SHEETS,
    DELETE_CELL_LEFT,
    DELETE_CELL_UP,
    DELETE_COLUMN,
    DELETE_COMMENT,
    DELETE_ROW,
    DELETE_SELECTED_SHEET,
    DOTTED,
    DOUBLE,
    DUPLICATE_SELECTED_SHEET,
    EDIT_COMMENT,
    EDIT_PICTURE,
    EXTRA_ACTIONS,
    FIT_SELECTED_COLUMN_WIDTH,
    FIT_SELECTED_ROW_HEIGHT,
    FONT_STYLE,
    GEAR,
    HAIR,
    HIDE,
    HIDE_SELECTED_COLUMN,
    HIDE_SELECTED_ROW,
    HIDE_SELECTED_SHEET,
    HIDE_UNHIDE,
    INCREASE_INDENT,
    INSERT_CELL_DOWN,
    INSERT_CELL_RIGHT,
    INSERT_COLUMN,
    INSERT_ROW,
    INSERT_SHEET_TO_SELECTED,
    LANGUAGE,
    LOGO,
    LOGOTYPE_128,
    LOGOTYPE_16,
    LOGOTYPE_256,
    LOGOTYPE_32,
    LOGOTYPE_512,
    LOGOTYPE_64,
    MEDIUM,
    MEDIUM_DASHED,
    MEDIUM_DASH_DOT,
    MEDIUM_DASH_DOT_DOT,
    MERGE_AND_CENTER_CELLS,
    MERGE_CELLS,
    NEXT_PAGE,
    OPEN_FILE,
    PASTE,
    PASTE_STYLE,
    PREVIEW,
    PREVIOUS_PAGE,
    REDO,
    REMOVE_LINK,
    REMOVE_PICTURE,
    ROTATE_ANGLE_DOWN,
    ROTATE_ANGLE_UP,
    ROTATE_DEFAULT,
    ROTATE_TEXT_VERTICAL,
    ROTATE_VERTICAL_DOWN,
    ROTATE_VERTICAL_UP,
    SAVE,
    SAVE_AS,
    SAVE_AS_CSV,
    SAVE_AS_PDF,
    SAVE_AS_PNG,
    SEARCH,
    SELECT_ALL_SHEETS,
    SETTINGS,
    SET_BASELINE_FONT_ALIGNMENT,
    SET_BORDERS_ALL,
    SET_BORDER_BOTTOM,
    SET_BORDER_INSIDE,
    SET_BORDER_INSIDE_HORIZONTAL,
    SET_BORDER_INSIDE_VERTICAL,
    SET_BORDER_LEFT,
    SET_BORDER_NONE,
    SET_BORDER_OUTSIDE,
    SET_BORDER_RIGHT,
    SET_BORDER_TOP,
    SET_COLUMN_DEFAULT_WIDTH,
    SET_COLUMN_WIDTH,
    SET_DEFAULT_COLUMN_WIDTH,
    SET_DEFAULT_ROW_HEIGHT,
    SET_FONT,
    SET_FONT_BOLD,
    SET_FONT_COLOR,
    SET_FONT_DOUBLE_UNDERLINE,
    SET_FONT_ITALIC,
    SET_FONT_STRIKE,
    SET_FONT_UNDERLINE,
    SET_FORMAT_ACCOUNTING,
    SET_FORMAT_CURRENCY_DE,
    SET_FORMAT_CURRENCY_EN,
    SET_FORMAT_CURRENCY_RU,
    SET_FORMAT_DATE_LONG,
    SET_FORMAT_DATE_SHORT,
    SET_FORMAT_EXPONENTIAL,
    SET_FORMAT_FRACTIONAL,
    SET_FORMAT_GENERAL,
    SET_FORMAT_NUMERIC,
    SET_FORMAT_PERCENTAGE_PLACES,
    SET_FORMAT_TEXT,
    SET_FORMAT_TIME,
    SET_LANGUAGE_DE,
    SET_LANGUAGE_EN,
    SET_LANGUAGE_RU,
    SET_PRINT_PREVIEW_AREA,
    SET_ROW_HEIGHT,
    SET_SUBSCRIPT_FONT_ALIGNMENT,
    SET_SUPERSCRIPT_FONT_ALIGNMENT,
    SHOW_COLLABORATION_DIALOG,
    SHOW_COLUMN_DEFAULT_WIDTH_DIALOG,
    SHOW_CREATE_HYPERLINK_DIALOG,
    SHOW_DELETE_CELLS_DIALOG,
    SHOW_EDIT_HYPERLINK_DIALOG,
    SHOW_FORMAT_DIALOG,
    SHOW_IMAGE_DIALOG,
    SHOW_INFO_DIALOG,
    SHOW_INSERT_CELLS_DIALOG,
    SHOW_PRINT_PREVIEW_DIALOG,
    SHOW_UNHIDE_SHEET_DIALOG,
    SHOW_WORKBOOK_PROTECTION_DIALOG,
    SLANT_DASH_DOT,
    SORT,
    SORTING_RANGE_ASC,
    SORTING_RANGE_DESC,
    STACKED_BAR_CHART_3D,
    START_RENAME_SHEET,
    THICK,
    THIN,
    UNDO,
    UNHIDE_ALL_SHEETS,
    UNHIDE_SELECTED_COLUMN,
    UNHIDE_SELECTED_ROW,
    UNHIDE_SELECTED_SHEET,
    UNMERGE_CELLS,
    WIDTH_AUTO,
    WRAP_TEXT,
    ZOOM;

    /**
     * The entries alternate: index 0 is path content, 1 is its style, 2 is the next path, so the
     * length is twice the number of paths.
     */
    private final String[] style;

    /**
     * A constant may pass any number of strings; with none, style is an empty array, not null.
     */
    GeneratedSVGIcons(String... style) {
        this.style = style;
    }

    /** Pairs of path content and path style. */
    public String[] getStyle() {
        // A copy is returned, so a caller cannot change the array that the constant keeps.
        return style.clone();
    }

    /**
     * The icon of a path or name: the file name of an svg source ("/icons/undo.svg") or the icon's name
     * ("UNDO", "undo"), compared without case.
     */
    public static Optional<GeneratedSVGIcons> fromPath(String path) {
        // Null, empty and whitespace-only input give an empty result rather than an exception.
        if (path == null || path.isBlank()) {
            return Optional.empty();
        }
        String name = path.trim();
        // Keeps what follows the last slash or backslash, so both kinds of path work. With
        // neither, lastIndexOf gives -1 and the whole name stays. For /icons/undo.svg the slash is
        // at 6, leaving undo.svg.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        // Drops the extension: undo.svg has its dot at 4, leaving undo. A dot at 0, as in .svg, is
        // not taken as an extension.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // set-border-top becomes SET_BORDER_TOP, and Locale.ROOT keeps the upper-casing the same
        // in any default locale.
        String key = name.replace('-', '_').toUpperCase(Locale.ROOT);
        // A linear scan instead of valueOf, which would throw on an unknown name.
        for (GeneratedSVGIcons icon : values()) {
            if (icon.name().equals(key)) {
                return Optional.of(icon);
            }
        }
        return Optional.empty();
    }
}
