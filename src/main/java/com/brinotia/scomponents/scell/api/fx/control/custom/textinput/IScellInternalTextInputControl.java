/*
 * Declares the commands a text input control accepts: switch read-only mode, replace its text, and
 * set a selection range.
 */
package com.brinotia.scomponents.scell.api.fx.control.custom.textinput;

public interface IScellInternalTextInputControl {
    void setReadOnly(boolean readOnly);

    void setContent(String text);

    void setSelection(int start, int end);
}
