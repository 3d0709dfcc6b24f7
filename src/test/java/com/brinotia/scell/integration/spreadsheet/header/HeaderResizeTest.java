/*
 * Sends the column-width and row-height messages that a header edge produces on the sheet's
 * ActionBus. After each one it waits until the sheet reports the new size. Two undos then follow,
 * checking that each takes back only its own change, the row height first, since it came last.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.UiControlSettings;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.services.model.Address;

import java.util.function.DoubleSupplier;

import javafx.scene.Node;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A header edge dragged or double-clicked sends its size message; the column or row takes it, and one Undo takes it back. */
class HeaderResizeTest {

    /**
     * Polls up to 100 times at 50 ms, about five seconds, while the size differs exactly from the
     * expected value, then asserts. This gives a message handled later time to take effect.
     */
    private static void awaitSize(double expected, DoubleSupplier size) throws InterruptedException {
        for (int i = 0; i < 100 && size.getAsDouble() != expected; i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, size.getAsDouble());
    }

    @Test
    void draggedEdgesSetTheSizeAndUndoTakesItBack() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        SpreadsheetView view = ScellStartTest.onFx(() -> ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView());
        ActionBus actions = view.getMediator().getActionBus();
        Sheet3 sheet = view.getMediator().getActiveSheet();
        // The untouched width of column 2 is read first, so the second undo can be checked against
        // it.
        double defaultWidth = sheet.getColumnWidth(2, 2);

        // Address.column(2) and getColumnWidth(2, 2) name the same column, and the row message and
        // getRowHeight(3, 3) likewise name the same row.
        actions.send(SpreadsheetAction.SET_COLUMN_WIDTH, Address.column(2), 100.0);
        awaitSize(100.0, () -> sheet.getColumnWidth(2, 2));
        actions.send(SpreadsheetAction.SET_ROW_HEIGHT, Address.row(3), 40.0);
        awaitSize(40.0, () -> sheet.getRowHeight(3, 3));

        // The first undo reverts only the latest change: row 3 goes back to the default height and
        // column 2 stays at 100.
        ScellStartTest.onFx(() -> ui.getContentManager().undoLastAction());
        assertEquals(sheet.getDefaultRowHeight(), sheet.getRowHeight(3, 3));
        assertEquals(100.0, sheet.getColumnWidth(2, 2));
        // The second undo takes column 2 back to the width read before the change.
        ScellStartTest.onFx(() -> ui.getContentManager().undoLastAction());
        assertEquals(defaultWidth, sheet.getColumnWidth(2, 2));
    }
}
