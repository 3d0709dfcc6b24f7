/*
 * Checks that a MainTitleHandler tied to one of two spreadsheet controls announces that control's
 * file name once focus moves into it. On the FX thread the test shows both controls in one stage,
 * focuses the second control's spreadsheet node and then the first's, and waits on a future
 * completed by the first MainTitleChangeNotify.
 */
package com.brinotia.scomponents.scell.toolbar.utils;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The main window's title with two spreadsheet controls, as MainView joins a title handler to each. */
class MainTitleHandlerTest {

    @Test
    void clickingIntoAControlTitlesTheWindowWithItsFile() throws Exception {
        IScellUiApi<Node> first = ScellStartTest.startUi();
        IScellUiApi<Node> second = ScellStartTest.startUi();
        CompletableFuture<String> title = new CompletableFuture<>();
        // CompletableFuture.complete ignores every call after the first, so only the first
        // notification's file name is checked.
        new MainTitleHandler(() -> first, () -> null).getEventManager()
                .subscribe(MainTitleHandler.MainTitleChangeNotify.class, data -> title.complete(data.mainFrameFileName));

        ScellStartTest.onFx(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(new VBox(first.getControl(), second.getControl()), 800, 600));
            stage.show();
            ((Parent) second.getControl()).lookup(".spreadsheet").requestFocus();
            ((Parent) first.getControl()).lookup(".spreadsheet").requestFocus();
            return stage;
        });

        // A control whose workbook has no file is titled "<new file>"; if no notification arrives
        // within 30 seconds, get throws and the test fails.
        assertEquals("<new file>", title.get(30, TimeUnit.SECONDS));
    }
}
