package com.brinotia.scomponents.scell.api.fx.control.custom.textinput;

/**
 * Отвечает за обработку состояний внешней Node, который используется как TextInput.
 */
public interface IScellInternalTextInputController {
    void setContent(String text);

    void setSelectionToCaret(int caretPosition);

    void setSelectionFromAnchor(int anchorPosition);

    void setSelection(int anchorPosition, int caretPosition);

    // ----------- Методы для Wrapper только на уровне Layout -----------
    void beforeLayoutChildrenNotify();

    /**
     * ExternalTextInputControlWrapper.layoutChildren calls this after its children have been laid
     * out.
     */
    void afterLayoutChildrenNotify();
}
