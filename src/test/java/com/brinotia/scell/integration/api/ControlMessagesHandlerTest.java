/*
 * Opens the number-format dialog through the grid context menu's item, picks the Number format and
 * confirms it, then checks the formatted text of A1 and that a single undo restores it. The dialog
 * and the cell's new text are found by polling, each for up to about five seconds, because the
 * test has no other signal for when they appear. JavaFX windows and nodes are reached through
 * ScellStartTest.onFx.
 */
package com.brinotia.scell.integration.api;

import com.brinotia.formatter.FormatType;
import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.dialog.formats.ChangeFormatDialog;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.UiControlSettings;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.menu.MenuElements;
import com.brinotia.scell.menu.fx.FXMenuPainter;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;

import java.util.Optional;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ListView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The grid menu's "Format cells" item opens the format dialog, whose OK applies the chosen number format as one undo step. */
class ControlMessagesHandlerTest {

    @Test
    @SuppressWarnings("unchecked")
    void formatCellsItemAppliesTheNumberFormatChosenInTheDialog() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        IWorksheet sheet = ui.getContentManager().getActiveWorksheet();
        IRangeAddress a1 = IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell();
        // A plain number, shown as 1234.5 under General and expected as 1,234.50 under Number.
        sheet.inputContent(a1, "1234.5");
        // the dialog's owner; it stays open, as closing the last window would end the toolkit for the other tests
        ScellStartTest.onFx(() -> {
            Stage window = new Stage();
            window.setScene(new Scene((Parent) ui.getControl(), 800, 600));
            window.show();
            return window;
        });
        // The grid behind the UI, reached by casting the settings service; the menu item below is
        // built from it.
        SpreadsheetView view = ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView();

        // the item as the grid's context menu paints it; the dialog waits for OK inside the handler
        ScellStartTest.onFx(() -> {
            // Builds the same item the GRID context menu shows and fires it, which runs the
            // handler that opens the dialog.
            FXMenuPainter.parseMenuItem(view, MenuElements.SHOW_FORMAT_DIALOG, view.getProvider().getIdGenerator(),
                    ContextMenuType.GRID).fire();
            return null;
        });
        ChangeFormatDialog dialog = null;
        // Up to 100 checks, 50 ms apart, for the first open window that is a ChangeFormatDialog;
        // dialog stays null if none appears, which the next assertion reports.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            dialog = ScellStartTest.onFx(() -> Window.getWindows().stream()
                    .filter(ChangeFormatDialog.class::isInstance).map(ChangeFormatDialog.class::cast).findFirst())
                    .orElse(null);
        }
        assertNotNull(dialog, "the format dialog opens");
        // Effectively final copy so the lambdas below can use it.
        ChangeFormatDialog shown = dialog;
        // Before any change the dialog's number tab has General as its active format.
        assertEquals("General", ScellStartTest.onFx(() -> shown.getNumberFormatTab().getActiveFormat().getFormatCode()));

        ScellStartTest.onFx(() -> {
            ((ListView<FormatType>) shown.getScene().lookup("#listViewFormatType")).getSelectionModel().select(FormatType.NUMBER);
            shown.onOk();
            return null;
        });
        Optional<String> a1Shown = Optional.empty();
        // Repeats until the first formatted value of A1 reads 1,234.50, that is 1234.5 with a
        // thousands separator and two decimals, or until about five seconds pass.
        for (int i = 0; i < 100 && !a1Shown.equals(Optional.of("1,234.50")); i++) {
            Thread.sleep(50);
            a1Shown = sheet.streamExistingFormattedValues(a1).map(e -> e.getValue()).collect(Collectors.toList())
                    .stream().findFirst();
        }
        assertEquals(Optional.of("1,234.50"), a1Shown);

        // one Undo takes the format back
        ScellStartTest.onFx(() -> ui.getContentManager().undoLastAction());
        // After undo the cell is rendered as under General again.
        assertEquals(Optional.of("1234.5"), sheet.streamExistingFormattedValues(a1).map(e -> e.getValue()).findFirst());
    }
}
