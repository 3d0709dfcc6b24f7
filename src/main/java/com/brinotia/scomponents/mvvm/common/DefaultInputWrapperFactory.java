/*
 * Creates a wrapper that only stores the read-only flag, text and selection pushed to it and
 * returns the controller it was built with. It draws nothing and calls nothing on that controller.
 */
package com.brinotia.scomponents.mvvm.common;

import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.ExternalTextInputControlWrapper;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IExternalTextInputControlWrapperFactory;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IScellInternalTextInputController;

/**
 * Wrapper used when no external text input is installed: the editor draws the text itself, the wrapper only keeps
 * the state that the editor pushes to it.
 */
public class DefaultInputWrapperFactory implements IExternalTextInputControlWrapperFactory {

    @Override
    public ExternalTextInputControlWrapper create(IScellInternalTextInputController scellTextInputController) {
        return new DefaultInputWrapper(scellTextInputController);
    }

    public static class DefaultInputWrapper extends ExternalTextInputControlWrapper {

        /**
         * Held only so that getScellTextInputController can return it.
         */
        private final IScellInternalTextInputController controller;
        private boolean readOnly;
        /**
         * Never null: setContent stores null as "".
         */
        private String content = "";
        /**
         * setContent and setSelection keep both offsets within 0..content.length().
         */
        private int selectionStart;
        private int selectionEnd;

        public DefaultInputWrapper(IScellInternalTextInputController controller) {
            this.controller = controller;
        }

        @Override
        public IScellInternalTextInputController getScellTextInputController() {
            return controller;
        }

        @Override
        public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        @Override
        public void setContent(String text) {
            this.content = text == null ? "" : text;
            // When the text shrinks, the selection is pulled back: selection 3..8 with new text
            // "abcde" becomes 3..5.
            selectionStart = Math.min(selectionStart, content.length());
            selectionEnd = Math.min(selectionEnd, content.length());
        }

        public String getContent() {
            return content;
        }

        @Override
        public void setSelection(int start, int end) {
            // Each end is clamped to 0..length on its own. start is not forced below end, so
            // setSelection(5, 2) keeps 5 and 2.
            this.selectionStart = Math.max(0, Math.min(start, content.length()));
            this.selectionEnd = Math.max(0, Math.min(end, content.length()));
        }

        public int getSelectionStart() {
            return selectionStart;
        }

        public int getSelectionEnd() {
            return selectionEnd;
        }
    }
}
