/*
 * Password entry form with two masked fields that must match before OK is enabled, an optional red
 * error label above them, and OK and Cancel buttons. OK stores the first field's text and marks
 * the form confirmed, while Cancel clears both. Each button then runs the close request supplied
 * by the hosting window, so results are read afterwards through isOkPressed and getUserInput.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.protection;

import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class SetPasswordView extends VBox {

	private final PasswordField passwordField = new PasswordField();
	private final PasswordField retryPasswordField = new PasswordField();
	private final Button okButton = new Button(Texts.OK.getDefaultLangText());

	private String userInput;
	private boolean okPressed;

	/**
	 * Constructor.
	 * @param closeRequest request to close embedding the dialogue window
	 * @param errorText error text to show
	 */
	public SetPasswordView(Runnable closeRequest, String errorText) {
		HBox pane = new HBox();

		okButton.setDefaultButton(true);
		FxHelper.setId(passwordField, "PASSWORD_DIALOG_PASSWORD_EDITOR");
		passwordField.setMinWidth(300);
		passwordField.setMaxWidth(300);
		passwordField.setPrefWidth(300);

		FxHelper.setId(retryPasswordField, "PASSWORD_DIALOG_PASSWORD_RETRY_EDITOR");
		retryPasswordField.setMinWidth(300);
		retryPasswordField.setMaxWidth(300);
		retryPasswordField.setPrefWidth(300);

		VBox inputsContainer = new VBox();
		inputsContainer.setSpacing(5);

		// Handler of event that checks both editors contain the same input text
		EventHandler<? super KeyEvent> theSamePasswordsHandler = event -> {
			// Runs on key release, after the typed character has reached the field. Two empty
			// fields count as equal, so OK starts enabled and an empty password can be confirmed.
			// Any mismatch disables OK and gives both fields a red border.
			boolean passwordsAreTheSame = passwordField.getText().equals(retryPasswordField.getText());
			String style = passwordsAreTheSame ? "" : "-fx-text-box-border: red; -fx-focus-color: red;";
			okButton.setDisable(!passwordsAreTheSame);
			passwordField.setStyle(style);
			retryPasswordField.setStyle(style);
		};

		passwordField.setOnKeyReleased(theSamePasswordsHandler);
		retryPasswordField.setOnKeyReleased(theSamePasswordsHandler);
		inputsContainer.getChildren().addAll(passwordField, retryPasswordField);

		pane.getChildren().addAll(inputsContainer);

		pane.setSpacing(5);
		pane.setAlignment(Pos.BOTTOM_LEFT);
		Button cancelButton = new Button(Texts.CANCEL.getDefaultLangText());
		pane.getChildren().addAll(okButton, cancelButton);
		setPadding(new Insets(10));
		setSpacing(10);

		// A single-element array lets the key handler lambda below read a label that exists only
		// when the error text is non-empty.
		Label[] errorLabel = {null};
		if (errorText != null && !errorText.isEmpty()) {
			errorLabel[0] = new Label(errorText);
			errorLabel[0].setStyle("-fx-text-fill: #FF0000");
			FxHelper.setId(errorLabel[0],"PASSWORD_DIALOG_PASSWORD_FAIL_LABEL");
			this.getChildren().add(errorLabel[0]);
		}

		// Handler of event that clears input error feedback and 'quit' by Esc.
		EventHandler<? super KeyEvent> clearErrorAndExitHandler = event -> {
			// Only the first field's content is checked, whichever field has focus. Escape in
			// either field triggers Cancel.
			if (!passwordField.getText().isEmpty() && errorLabel[0] != null) {
				errorLabel[0].setText("");
			}

			if (event.getCode() == KeyCode.ESCAPE) {
				cancelButton.fire();
			}
		};

		// Handler of event that closes dialog.
		EventHandler<ActionEvent> okButtonclickHandler = event -> okButton.fire();

		passwordField.setOnKeyPressed(clearErrorAndExitHandler);
		retryPasswordField.setOnKeyPressed(clearErrorAndExitHandler);
		// Enter in either field fires OK. fire does nothing while OK is disabled, so mismatched
		// passwords cannot be confirmed this way.
		passwordField.setOnAction(okButtonclickHandler);
		retryPasswordField.setOnAction(okButtonclickHandler);

		this.getChildren().addAll(pane);

		okButton.setOnAction(event -> {
			okPressed = true;
			// Only the first field is read. The key-release handler disables OK whenever the two
			// fields differ.
			userInput = passwordField.getText();
			closeRequest.run();
		});

		cancelButton.setOnAction(event -> {
			okPressed = false;
			userInput = null;
			closeRequest.run();
		});
	}

	/**
	 * @return true if 'OK' was pressed (means user confirmed).
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Null until a button is pressed and after Cancel. After OK it holds the first field's text,
	 * possibly empty.
	 */
	public String getUserInput() {
		return userInput;
	}
}
