package com.brinotia.scomponents.scell.toolbar.common.control;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Dialog;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * JavaFX helpers of the toolbar dialogs.
 */
public final class FxHelper {

    private FxHelper() {
    }

    /** Gives a node of a dialog the id tests and style sheets find it by. */
    public static void setId(Node node, String id) {
        if (node != null) {
            node.setId(id);
        }
    }

    /**
     * KDE does not let a window that starts non-resizable be sized to its content: such a stage is made
     * resizable until it is shown, then non-resizable again (JavaFX 8 does not need this).
     */
    public static void fixResizableStageForSomeOs(Stage stage) {
        // A missing version property counts as not JavaFX 8.
        String javaFxVersion = System.getProperty("javafx.runtime.version");
        // Only outside JavaFX 8, only on KDE, and only for a stage that is not already resizable.
        if ((javaFxVersion == null || !javaFxVersion.startsWith("8"))
                && "KDE".equals(System.getenv("XDG_CURRENT_DESKTOP")) && !stage.isResizable()) {
            stage.setResizable(true);
            // The listener removes itself on the first show, so non-resizability is restored only
            // once.
            stage.showingProperty().addListener(new ChangeListener<>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean wasShowing, Boolean showing) {
                    if (showing) {
                        observable.removeListener(this);
                        // Deferred with runLater so the stage is sized while still resizable and
                        // is locked afterwards.
                        Platform.runLater(() -> stage.setResizable(false));
                    }
                }
            });
        }
    }

    /** Applies the fix for non-resizable windows of some desktops to the stage of a dialog. */
    public static void fixResizableDialogForSomeOs(Dialog<?> dialog) {
        // A dialog pane without a scene, or one whose window is not a Stage, is left unchanged.
        Window window = dialog.getDialogPane().getScene() != null ? dialog.getDialogPane().getScene().getWindow() : null;
        if (window instanceof Stage) {
            fixResizableStageForSomeOs((Stage) window);
        }
    }
}
