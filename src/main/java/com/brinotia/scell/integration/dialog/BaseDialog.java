/*
 * A window-modal JavaFX Stage built from a shared frame layout, views/BaseDialog.fxml, which holds
 * the OK and Cancel buttons. A subclass supplies a second FXML file whose root goes into the
 * frame's contentPane, and the controller of that file is kept as T. The OK button, the Cancel
 * button, Escape and the window's close request all go through closeDialog, which records a result
 * code and closes the stage. Callers read isCloseResultOK once the dialog has closed. When the
 * dialog is shown, it centres itself over its owner.
 */
package com.brinotia.scell.integration.dialog;

import com.brinotia.scell.integration.utils.FxHelper;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

public abstract class BaseDialog<T extends ContentController> extends Stage {

    public static final int OK_RESULT = 0;
    public static final int CANCEL_RESULT = 1;

    private final ResourceBundle translations;
    /**
     * Starts as cancel, so any close that does not pass through onOk counts as cancelled.
     */
    private int result = CANCEL_RESULT;
    protected BaseDialogController baseDialogController;
    protected T contentController;

    /**
     * title() and getContentLocation() are called from here, before any subclass constructor body
     * runs, so they must not depend on subclass fields.
     */
    public BaseDialog(final Window owner, final ResourceBundle translations) throws IOException {
        this.translations = translations;
        initStyle(StageStyle.DECORATED);
        initModality(Modality.WINDOW_MODAL);
        initOwner(owner);
        setTitle(title());
        setResizable(false);
        initGui();
        // The owner is cast to Stage to copy its icons, so an owner of any other Window type fails
        // here with a ClassCastException.
        getIcons().setAll(((Stage) owner).getIcons());

        setOnCloseRequest(event -> closeDialog(CANCEL_RESULT));

        // Centring waits until the stage is shown because its own width and height are known only
        // then. For example, an owner at x=100 with width 800 and a dialog 400 wide gives x = 100
        // + (800 - 400) * 0.5 = 300.
        setOnShown(event -> {
            setX(owner.getX() + (owner.getWidth() - getWidth()) * 0.5);
            setY(owner.getY() + (owner.getHeight() - getHeight()) * 0.5);
        });

        FxHelper.fixResizableStageForSomeOs(this);
    }

    protected abstract URL getContentLocation();

    /**
     * Used only for the content FXML; the frame FXML is always loaded with this class's own
     * loader.
     */
    protected ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    protected ResourceBundle resourceBundle() {
        return translations;
    }

    protected abstract String title();

    private void initGui() throws IOException {
        ResourceBundle bundle = resourceBundle();
        FXMLLoader dialogLoader = new FXMLLoader(getClass().getClassLoader().getResource("views/BaseDialog.fxml"), bundle);
        dialogLoader.setClassLoader(getClass().getClassLoader());
        dialogLoader.setResources(bundle);
        // The frame is loaded first because its controller's contentPane must exist before the
        // content root can be added to it.
        setScene(new Scene(dialogLoader.load()));
        baseDialogController = dialogLoader.getController();
        baseDialogController.setDialog(this);

        FXMLLoader contentLoader = new FXMLLoader(getContentLocation(), bundle);
        contentLoader.setClassLoader(getClassLoader());
        contentLoader.setResources(bundle);
        baseDialogController.contentPane.getChildren().add(contentLoader.load());

        // The cast to T is unchecked: the controller declared in the content FXML must really be a
        // T, or callers of getContentController fail later.
        contentController = contentLoader.getController();
        initListeners();
    }

    protected final void initListeners() {
        // An event filter on the scene sees Escape before any focused control can consume it.
        getScene().addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                closeDialog(CANCEL_RESULT);
            }
        });
    }

    public void onOk() {
        closeDialog(OK_RESULT);
    }

    public void onCancel() {
        closeDialog(CANCEL_RESULT);
    }

    /**
     * Stores the code before closing, so isCloseResultOK reflects the last button or key used.
     */
    public final void closeDialog(final int result) {
        this.result = result;
        close();
    }

    public final boolean isCloseResultOK() {
        return result == OK_RESULT;
    }

    public final T getContentController() {
        return contentController;
    }
}
