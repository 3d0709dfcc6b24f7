/*
 * Edits the workbook's formula options in a small form with a check box for iterative calculations
 * and a text field for the iteration count. Both controls are filled from the workbook's formulas
 * service at construction. Accept validates the count, writes the count and then the iterative
 * flag back to the service, and closes the owning stage. Cancel closes the stage without writing.
 * The text field filters keystrokes so only digits can be typed, and an invalid value shows a
 * tooltip at the mouse pointer instead of closing.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.formulas;

import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormulasOptions;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.control.ITranslatedText;

import java.awt.MouseInfo;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FormulasOptionsView extends VBox {
    private final CheckBox calculationsCheckBox = new CheckBox(
            Texts.IS_CALCULATIONS_ITERATIVE.getText(ITranslatedText.Language.ENGLISH)
    );

    private final TextField iterationsTextField = new TextField();
    private final IWorkbook workbook;
    private final Stage parrentStage;

    public FormulasOptionsView(IWorkbook workbook, Stage parrentStage) {
        Button acceptButton =  new Button(Texts.ACCEPT.getText(ITranslatedText.Language.ENGLISH));
        Button cancelButton = new Button(Texts.CANCEL.getText(ITranslatedText.Language.ENGLISH));
        cancelButton.setOnAction(this::onCancel);

        HBox buttons = new HBox();
        buttons.setAlignment(Pos.CENTER_RIGHT);
        buttons.setSpacing(10D);
        buttons.getChildren().addAll(cancelButton, acceptButton);

        super.getChildren().addAll(this.calculationsCheckBox, this.iterationsTextField, buttons);
        this.initTextField();

        acceptButton.setOnAction(this::onAccept);
        this.workbook = workbook;
        this.parrentStage = parrentStage;
        // displayOptions reads this.workbook, so it must run after the field is assigned above or
        // it would fail with a null workbook.
        this.displayOptions();
    }

    private void displayOptions() {
        IFormulasOptions options = this.workbook.getFormulasService().getOptions();
        this.calculationsCheckBox.setSelected(options.isCalculationsIterative());
        this.iterationsTextField.setText(Integer.toString(options.getIterationsCount()));
    }


    private void onCancel(ActionEvent actionEvent) {
        this.parrentStage.close();
    }

    private void onAccept(ActionEvent actionEvent) {
        if (!isTextFieldValueValid()) {
            this.showErrorMessage(Texts.FORMULAS_ERROR_MESSAGE.getText(ITranslatedText.Language.ENGLISH));
            return;
        }

        // Reached only after validation, so parsing cannot fail and the count is between 1 and
        // 9999.
        this.workbook.getFormulasService().setIterationsCount(this.getNumberOfIterations());
        this.workbook.getFormulasService().setIterativeCalculations(this.calculationsCheckBox.isSelected());
        this.parrentStage.close();
    }

    private void initTextField() {
        this.iterationsTextField.setPromptText(Texts.SET_FORMULA_OPTIONS.getText(ITranslatedText.Language.ENGLISH));
        // Only typed digits are accepted (at most four); context menu and Ctrl+V paste are blocked
        this.iterationsTextField.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, Event::consume);
        this.iterationsTextField.addEventFilter(KeyEvent.KEY_TYPED, event -> {
            // The length is measured before the typed character is inserted: with "123" a fourth
            // digit is accepted, while with "1234" the next digit is consumed.
            if (!this.isDigit(event.getCharacter()) || this.getTextLength() > 3) {
                event.consume();
            } 
        });
        this.iterationsTextField.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.V && event.isControlDown()) {
                event.consume();
            }

        });
    }

    private int getTextLength() {
        return this.iterationsTextField.getText().length();
    }

    private boolean isDigit(String input) {
        // KEY_TYPED delivers the character as a string, and matches requires the whole string to
        // be one digit, so control characters and letters are rejected.
        return input.matches("\\d");
    }

    private boolean isTextFieldValueValid() {
        String value = this.iterationsTextField.getText();
        if (value != null && !value.isEmpty()) {
            // The regex is checked first, so parseInt runs only on one to four digits and cannot
            // overflow. The value "0" or "0000" passes the regex but fails the positive check.
            return value.matches("\\d{1,4}") && this.getNumberOfIterations() > 0;
        } else {
            return false;
        }
    }

    private int getNumberOfIterations() {
        // Throws NumberFormatException on non-numeric text, so callers check isTextFieldValueValid
        // before calling it.
        return Integer.parseInt(this.iterationsTextField.getText());
    }

    private void showErrorMessage(String message) {
        Tooltip tooltip = new Tooltip(message);
        tooltip.setHideOnEscape(true);
        tooltip.setConsumeAutoHidingEvents(false);
        tooltip.setAutoHide(true);
        // The tooltip is placed at the screen position of the mouse pointer read through AWT.
        // Auto-hide closes it on the next click elsewhere, and consumeAutoHidingEvents false lets
        // that click still reach the form.
        tooltip.show(this,
                MouseInfo.getPointerInfo().getLocation().getX(),
                MouseInfo.getPointerInfo().getLocation().getY()
        );
    }
}
