package com.brinotia.scomponents.mvvm.common;

import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IScellInternalTextInputController;

import java.util.function.Supplier;

/**
 * Controller given to the node that wraps an external text input: the text and selection that the user changes
 * there go to the editor active at that moment, and each layout of the wrapper is reported to the view model as a
 * {@link StyledPane.LayoutRequestEvent}.
 */
public class ExternalInputContext implements IScellInternalTextInputController {

    private final EventManager2 eventManager;
    /**
     * Asked anew on every call, so input goes to whichever editor is active then; null means none,
     * and the call is dropped.
     */
    private final Supplier<? extends IScellInternalTextInputController> editor;

    public ExternalInputContext(EventManager2 eventManager, Supplier<? extends IScellInternalTextInputController> editor) {
        this.eventManager = eventManager;
        this.editor = editor;
    }

    @Override
    public void setContent(String text) {
        // Read once, so the null check and the call reach the same editor.
        IScellInternalTextInputController target = editor.get();
        if (target != null) target.setContent(text);
    }

    @Override
    public void setSelectionToCaret(int caretPosition) {
        IScellInternalTextInputController target = editor.get();
        if (target != null) target.setSelectionToCaret(caretPosition);
    }

    @Override
    public void setSelectionFromAnchor(int anchorPosition) {
        IScellInternalTextInputController target = editor.get();
        if (target != null) target.setSelectionFromAnchor(anchorPosition);
    }

    @Override
    public void setSelection(int anchorPosition, int caretPosition) {
        IScellInternalTextInputController target = editor.get();
        if (target != null) target.setSelection(anchorPosition, caretPosition);
    }

    @Override
    public void beforeLayoutChildrenNotify() {
        // The start of layout is only forwarded; no event is posted.
        IScellInternalTextInputController target = editor.get();
        if (target != null) target.beforeLayoutChildrenNotify();
    }

    @Override
    public void afterLayoutChildrenNotify() {
        IScellInternalTextInputController target = editor.get();
        if (target != null) target.afterLayoutChildrenNotify();
        // Posted after the editor's own notification, and even when no editor is active.
        eventManager.post(new StyledPane.LayoutRequestEvent());
    }
}
