package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;

import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Keys pressed on the grid of a shown window, outside the cell editor: where they leave the selection and the view. */
class GridKeysTest {
    private IScellUiApi<Node> ui;
    private IWorksheet sheet;
    private ISpreadsheetModelProvider provider;
    private Stage stage;

    @BeforeEach
    void show() throws Exception {
        ui = ScellStartTest.startUi();
        sheet = ui.getContentManager().getActiveWorksheet();
        Platform.setImplicitExit(false);
        ScellStartTest.onFx(() -> {
            provider = ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView().getProvider();
            stage = new Stage();
            stage.setScene(new Scene(new VBox(ui.getControl()), 800, 600));
            stage.show();
            return null;
        });
    }

    @AfterEach
    void close() throws Exception {
        ScellStartTest.onFx(() -> {
            stage.close();
            return null;
        });
    }

    private void select(String a1) throws Exception {
        assertTrue(ScellStartTest.onFx(() -> ui.getSelectionManager().setSelection(
                IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String(a1).buildRange())));
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals(a1)));
    }

    private void press(KeyCode code, boolean ctrl) throws Exception {
        ScellStartTest.onFx(() -> {
            Node focused = stage.getScene().getFocusOwner();
            Event.fireEvent(focused, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, ctrl, false, false));
            return null;
        });
    }

    private static boolean waitFor(Supplier<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            if (ScellStartTest.onFx(condition)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    void homeGoesToTheFirstColumnOfTheRow() throws Exception {
        select("C4");
        press(KeyCode.HOME, false);
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("A4")));
    }

    @Test
    void ctrlRightToTheLastColumnShowsIt() throws Exception {
        select("A1");
        press(KeyCode.RIGHT, true);
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("XFD1")));
        assertTrue(waitFor(() -> provider.getGridModel().getStartPointsService().lastVisibleCol() >= 16384));
        assertTrue(provider.getGridModel().getStartPointsService().firstVisibleCol() < 16384);
    }

    @Test
    void ctrlEndScrollsBackUpToTheLastValue() throws Exception {
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("B5").buildCell(), "5");
        select("A1");
        press(KeyCode.PAGE_DOWN, false);
        press(KeyCode.PAGE_DOWN, false);
        assertTrue(waitFor(() -> provider.getGridModel().getStartPointsService().firstVisibleRow() > 5));
        press(KeyCode.END, true);
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("B5")));
        assertTrue(waitFor(() -> provider.getGridModel().getStartPointsService().firstVisibleRow() <= 5));
    }
}
