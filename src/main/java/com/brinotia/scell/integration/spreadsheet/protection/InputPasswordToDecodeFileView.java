/*
 * Builds the password prompt's content: a column 428 pixels wide with an optional red error label
 * above a row holding a password field, an OK button and a Cancel button. Enter in the field fires
 * OK and Escape fires Cancel. Both buttons record the outcome in two fields and then run the close
 * callback, so the owner reads isOkPressed and getUserInput only after the dialog has closed.
 */
package com.brinotia.scell.integration.spreadsheet.protection;

import com.brinotia.common.api.utils.i18n.Translations;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class InputPasswordToDecodeFileView extends VBox {
    private final PasswordField passwordField = new PasswordField();
    private final Button okButton = new Button(Translations.DIALOG_OK_BUTTON.translate());

    /**
     * Stays null until OK is pressed, and Cancel resets it to null, so a window closed any other
     * way also yields null here and false from isOkPressed.
     */
    private String userInput;
    private boolean okPressed;

    public InputPasswordToDecodeFileView(Runnable onCloseDialog, String errorText) {
        super();

        this.setMinWidth(428);
        this.setMaxWidth(428);
        this.setWidth(428);

        final HBox inputContainer = new HBox();
        inputContainer.setMinWidth(428);
        inputContainer.setMaxWidth(428);
        inputContainer.setPrefWidth(428);

        passwordField.setMinWidth(300);
        passwordField.setMaxWidth(300);
        passwordField.setPrefWidth(300);

        inputContainer.getChildren().add(passwordField);
        inputContainer.setSpacing(5);
        inputContainer.setAlignment(Pos.BASELINE_LEFT);
        final Button cancelButton = new Button(Translations.DIALOG_CANCEL.translate());
        inputContainer.getChildren().addAll(okButton, cancelButton);

        setPadding(new Insets(10));
        setSpacing(10);

        // A one-element array lets the key handler below reach the label, which exists only when
        // non-empty error text was given.
        final Label[] errorLabel = {null};
        if (errorText != null && !errorText.isEmpty()) {
            errorLabel[0] = new Label(errorText);
            errorLabel[0].setStyle("-fx-text-fill: #FF0000");
            getChildren().add(errorLabel[0]);
        }

        passwordField.setOnKeyPressed(event -> {
            // Clears the old error once the field already holds text when a key is pressed; the
            // label keeps its place in the layout, just with empty text.
            if (!passwordField.getText().isEmpty() && errorLabel[0] != null ) {
                errorLabel[0].setText("");
            }

            if (event.getCode() == KeyCode.ESCAPE) {
                cancelButton.fire();
            }
        });

        // Enter in the field runs the same OK handler as a click.
        passwordField.setOnAction(event -> okButton.fire());

        getChildren().addAll(inputContainer);

        okButton.setOnAction(event -> {
            okPressed = true;
            this.userInput = passwordField.getText();
            onCloseDialog.run();
        });

        cancelButton.setOnAction(event -> {
            okPressed = false;
            this.userInput = null;
            onCloseDialog.run();
        });
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    public String getUserInput() {
        return userInput;
    }
}
