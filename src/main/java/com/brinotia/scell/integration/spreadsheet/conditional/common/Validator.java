/*
 * Validates a text field's view model. A disabled field always passes, and null or empty text
 * always fails. Non-empty text passes unless an optional extra checker rejects it.
 * setNonEmptyValueValidator installs that checker along with its error message, and
 * resetNonEmptyValueValidator clears both.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;

import org.jetbrains.annotations.Nullable;

public class Validator implements TextFieldViewModel.TextFieldValidator {

    private IStringConversionValidator nonEmptyValueChecker;
    private String changedErrorMessage;

    @Override
    public boolean validate(TextFieldViewModel value) {
        if (value.isDisabled()) {
            return true;
        }

        String textValue = value.getText();

        boolean isNotEmpty = textValue != null && !textValue.isEmpty();
        // The extra checker is asked only about non-empty text, so empty text still fails even
        // when a checker is set.
        if (isNotEmpty && nonEmptyValueChecker != null) {
            return nonEmptyValueChecker.validate(textValue);
        }
        return isNotEmpty;
    }

    @Override
    public ViewModelAbstract.Validator2.ValidationSettings getSettings() {
        // Falls back to the default message whenever no custom message has been set, including
        // after a reset.
        return new ViewModelAbstract.Validator2.ValidationSettings(changedErrorMessage != null ? changedErrorMessage : "Value Cannot be empty");
    }

    @Override
    public void setNonEmptyValueValidator(IStringConversionValidator nonEmptyValueChecker, @Nullable String changedErrorMessage) {
        this.nonEmptyValueChecker = nonEmptyValueChecker;
        this.changedErrorMessage = changedErrorMessage;
    }

    @Override
    public void resetNonEmptyValueValidator() {
        nonEmptyValueChecker = null;
        changedErrorMessage = null;
    }
}
