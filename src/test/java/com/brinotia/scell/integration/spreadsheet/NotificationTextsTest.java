/*
 * Triggers two refused sheet renames, an empty name and a name already in use, and reads the text
 * of the warning dialog each one raises. closeWarning polls the open windows for a dialog whose
 * content is a TextArea, hides it and returns its text. Hiding matters because the search takes
 * the first match, so a warning left open would be found again instead of the next one.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The warnings that the spreadsheet sends by key show the key's text from the translation bundle. */
class NotificationTextsTest {

    @Test
    void refusedSheetNamesShowTheWarningTexts() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        // the warnings' owner; it stays open, as closing the last window would end the toolkit for the other tests
        ScellStartTest.onFx(() -> {
            Stage window = new Stage();
            window.setScene(new Scene((Parent) ui.getControl(), 800, 600));
            window.show();
            return window;
        });
        IWorksheet first = ui.getContentManager().getActiveWorksheet();

        // An empty name is outside the 1 to 31 characters the warning asks for.
        first.rename("");
        assertEquals("The worksheet name is not valid. Enter a name of 1 to 31 characters without : \\ / ? * [ or ].",
                closeWarning());

        // A new sheet renamed to the first sheet's name raises the duplicate-name warning.
        ui.getContentManager().getWorkbook().add().rename(first.getName());
        assertEquals("A worksheet named \"" + first.getName() + "\" already exists. Enter another name.", closeWarning());
    }

    private static String closeWarning() throws Exception {
        Optional<String> text = Optional.empty();
        // Up to 100 tries, 50 ms apart, about five seconds; the result is null if no such dialog
        // appears.
        for (int i = 0; i < 100 && text.isEmpty(); i++) {
            Thread.sleep(50);
            text = ScellStartTest.onFx(() -> Window.getWindows().stream()
                    .filter(w -> w.getScene() != null && w.getScene().getRoot() instanceof DialogPane)
                    .filter(w -> ((DialogPane) w.getScene().getRoot()).getContent() instanceof TextArea)
                    .findFirst()
                    .map(w -> {
                        w.hide();
                        return ((TextArea) ((DialogPane) w.getScene().getRoot()).getContent()).getText();
                    }));
        }
        return text.orElse(null);
    }
}
