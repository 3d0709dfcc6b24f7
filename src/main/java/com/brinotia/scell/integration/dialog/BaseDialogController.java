/*
 * FXML controller for the shared dialog frame. Its OK and Cancel handlers forward to the owning
 * BaseDialog, which must be injected through setDialog before either button is pressed. Its hide
 * methods let a dialog drop one or both buttons.
 */
package com.brinotia.scell.integration.dialog;

import com.brinotia.scell.integration.control.JFXButton;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class BaseDialogController {
    @FXML
    protected Parent dialogPane;
    @FXML
    protected VBox contentPane;
    @FXML
    protected HBox controlPane;
    @FXML
    protected JFXButton buttonOk;
    @FXML
    protected JFXButton buttonCancel;

    /**
     * Null until setDialog is called; BaseDialog sets it right after loading the frame.
     */
    protected BaseDialog baseDialog;

    @FXML
    void initialize() {

    }

    @FXML
    private void onOk() {
        baseDialog.onOk();
    }

    @FXML
    private void onCancel() {
        baseDialog.onCancel();
    }

    public void setDialog(BaseDialog baseDialog) {
        this.baseDialog = baseDialog;
    }

    public void hideButtons() {
        buttonOk.setVisible(false);
        buttonCancel.setVisible(false);
    }

    public void hideOkButton() {
        buttonOk.setVisible(false);
        // toBack moves the hidden button to the start of its parent's child list.
        buttonOk.toBack();
    }

    public void hideCancelButton() {
        buttonCancel.setVisible(false);
        buttonCancel.toBack();
    }
}
