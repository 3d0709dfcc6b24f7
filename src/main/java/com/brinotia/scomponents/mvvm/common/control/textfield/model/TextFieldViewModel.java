/*
 * Text field view model that keeps the current text and revalidates after each change. A change
 * may be typed in the view and arrive as TextChangedEvent, or be set through setText, which also
 * pushes the text to the view. The no-argument constructor passes a null validator to the base
 * class.
 */
package com.brinotia.scomponents.mvvm.common.control.textfield.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IStringConversionValidator;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.textfield.event.TextChangedEvent;
import com.brinotia.scomponents.mvvm.common.control.textfield.event.TextSetEvent;

import org.jetbrains.annotations.Nullable;

public class TextFieldViewModel extends ViewModelAbstract {
    private String text;

    public TextFieldViewModel() {
        this(null);
    }

    public TextFieldViewModel(TextFieldValidator validator) {
        super(validator);
        getEventManager().subscribe(TextChangedEvent.class, event -> {
            // The text is stored before validate runs, so validation sees the value just typed.
            text = event.getText();
            validate();
        });
    }

    @Override
    public TextFieldValidator getValidator() {
        return (TextFieldValidator)super.<TextFieldViewModel>getValidator();
    }

    public void setText(String text) {
        this.text = text;
        // When a view is attached, it writes this text into the node, and the node's listener
        // posts TextChangedEvent back. If the text actually changed, text is assigned again and
        // validate runs a second time.
        getEventManager().post(new TextSetEvent(text));
        validate();
    }

    public String getText() {
        return text;
    }

    public interface TextFieldValidator extends Validator2<TextFieldViewModel> {
        void setNonEmptyValueValidator(IStringConversionValidator condition, @Nullable String hint);
        void resetNonEmptyValueValidator();
    }
}
