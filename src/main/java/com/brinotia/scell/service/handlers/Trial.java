/*
 * Binds a set of spreadsheet actions to lambdas that call the cell style service. They cover
 * alignment, merging, indent, wrapping, rotation, clearing, inserting and deleting rows and
 * columns, fill, comments, custom number format, and grid and header display. The service is read
 * from the mediator once, when register runs, and every lambda keeps that same object. Each lambda
 * receives the workbook as wb and the action's arguments as os, and only the rotation, colour,
 * gradient and format actions read os[0].
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.ServiceLocator;
import com.brinotia.scomponents.services.render.GradientStyleFill;

/**
 * Registers the cell style actions, whose handler methods a trial build replaces (see ReplaceBody);
 * in this build they run as written.
 */
public final class Trial {

    private Trial() {
    }

    public static void register(ServiceLocator locator) {
        // Fetched once here, so a service the mediator returns later is not seen by these actions.
        CellStyleService styles = locator.getMediator().getCellStyleService();

        // The four vertical and four horizontal alignment actions each pass a fixed enum value and
        // ignore os.
        locator.registerAction(SpreadsheetAction.ALIGN_VERTICAL_TOP, (wb, os) -> styles.setVerticalAlignment(wb, VerticalAlignment.TOP));
        locator.registerAction(SpreadsheetAction.ALIGN_VERTICAL_CENTER, (wb, os) -> styles.setVerticalAlignment(wb, VerticalAlignment.CENTER));
        locator.registerAction(SpreadsheetAction.ALIGN_VERTICAL_BOTTOM, (wb, os) -> styles.setVerticalAlignment(wb, VerticalAlignment.BOTTOM));
        locator.registerAction(SpreadsheetAction.ALIGN_VERTICAL_JUSTIFY, (wb, os) -> styles.setVerticalAlignment(wb, VerticalAlignment.JUSTIFY));
        locator.registerAction(SpreadsheetAction.ALIGN_HORIZONTAL_LEFT, (wb, os) -> styles.setHorizontalAlignment(wb, HorizontalAlignment.LEFT));
        locator.registerAction(SpreadsheetAction.ALIGN_HORIZONTAL_CENTER, (wb, os) -> styles.setHorizontalAlignment(wb, HorizontalAlignment.CENTER));
        locator.registerAction(SpreadsheetAction.ALIGN_HORIZONTAL_RIGHT, (wb, os) -> styles.setHorizontalAlignment(wb, HorizontalAlignment.RIGHT));
        locator.registerAction(SpreadsheetAction.ALIGN_HORIZONTAL_JUSTIFY, (wb, os) -> styles.setHorizontalAlignment(wb, HorizontalAlignment.JUSTIFY));
        // Both merge actions call mergeCells with true.
        locator.registerAction(SpreadsheetAction.MERGE_CELLS, (wb, os) -> styles.mergeCells(wb, true));
        locator.registerAction(SpreadsheetAction.MERGE_AND_CENTER_CELLS, (wb, os) -> {
            // Two calls in this order: the horizontal centering is applied to the selection first,
            // then the merge runs.
            styles.centerHorizontally(wb);
            styles.mergeCells(wb, true);
        });
        locator.registerAction(SpreadsheetAction.UNMERGE_CELLS, (wb, os) -> styles.setFontSizeStep(wb));
        locator.registerAction(SpreadsheetAction.DECREASE_INDENT, (wb, os) -> styles.decreaseIndent(wb));
        locator.registerAction(SpreadsheetAction.INCREASE_INDENT, (wb, os) -> styles.increaseIndent(wb));
        locator.registerAction(SpreadsheetAction.WRAP_TEXT, (wb, os) -> styles.toggleWrapText(wb));
        // The angle is read from os[0] as any Number, so an Integer or a Double both work. A
        // missing argument throws ArrayIndexOutOfBoundsException, and a value that is not a Number
        // throws ClassCastException.
        locator.registerAction(SpreadsheetAction.ROTATION, (wb, os) -> styles.setRotation(wb, ((Number) os[0]).doubleValue()));
        // The fixed angles 45, -45, 90, -90 and 0 go to the same setRotation that ROTATION calls
        // with its argument.
        locator.registerAction(SpreadsheetAction.ROTATE_ANGLE_UP, (wb, os) -> styles.setRotation(wb, 45));
        locator.registerAction(SpreadsheetAction.ROTATE_ANGLE_DOWN, (wb, os) -> styles.setRotation(wb, -45));
        locator.registerAction(SpreadsheetAction.ROTATE_VERTICAL_UP, (wb, os) -> styles.setRotation(wb, 90));
        locator.registerAction(SpreadsheetAction.ROTATE_VERTICAL_DOWN, (wb, os) -> styles.setRotation(wb, -90));
        locator.registerAction(SpreadsheetAction.ROTATE_DEFAULT, (wb, os) -> styles.setRotation(wb, 0));
        locator.registerAction(SpreadsheetAction.CLEAR_CONTENTS, (wb, os) -> styles.clearContents(wb, true));
        locator.registerAction(SpreadsheetAction.CLEAR_ACTIVE_CELL_CONTENT, (wb, os) -> styles.clearActiveCell(wb));
        // Inserting and deleting rows and columns also go through the style service and read no
        // arguments.
        locator.registerAction(SpreadsheetAction.INSERT_ROW, (wb, os) -> styles.insertRows(wb));
        locator.registerAction(SpreadsheetAction.INSERT_COLUMN, (wb, os) -> styles.insertColumns(wb));
        locator.registerAction(SpreadsheetAction.DELETE_ROW, (wb, os) -> styles.deleteSelectedRows(wb));
        locator.registerAction(SpreadsheetAction.DELETE_COLUMN, (wb, os) -> styles.deleteSelectedColumns(wb));
        // os[0] must be an ARGB here, and a GradientStyleFill for the gradient action below; any
        // other type fails the cast.
        locator.registerAction(SpreadsheetAction.CHANGE_CELL_COLOR, (wb, os) -> styles.setFillColor(wb, (ARGB) os[0]));
        locator.registerAction(SpreadsheetAction.CHANGE_GRADIENT_CELL_COLOR, (wb, os) -> styles.setGradientFill(wb, (GradientStyleFill) os[0]));
        locator.registerAction(SpreadsheetAction.DELETE_COMMENT, (wb, os) -> styles.removeComments(wb));
        // The custom format arrives as a String in os[0].
        locator.registerAction(SpreadsheetAction.SET_FORMAT_CUSTOM, (wb, os) -> styles.applyNumberFormat(wb, (String) os[0]));
        // Each switch reads the current flag and writes its negation, so repeated calls turn the
        // grid lines or the headers on and off.
        locator.registerAction(SpreadsheetAction.SWITCH_GRID_LINES_VISIBILITY,
                (wb, os) -> styles.setShowGridLines(wb, !styles.isShowGridLines(wb)));
        locator.registerAction(SpreadsheetAction.SWITCH_ROW_COL_HEADERS_VISIBILITY,
                (wb, os) -> styles.setShowRowColHeaders(wb, !styles.isShowRowColHeaders(wb)));
    }
}
