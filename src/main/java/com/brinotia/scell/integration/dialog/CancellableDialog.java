/*
 * Couples a window with a callback that runs when the window receives a close request. close()
 * hides the window directly, which fires no close request, so the callback is not run in that
 * case.
 */
package com.brinotia.scell.integration.dialog;

import java.util.function.Consumer;

import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class CancellableDialog<TDialog extends Window> {

    private final TDialog dialog;
    private final Consumer<TDialog> onClose;

    public CancellableDialog(TDialog dialog, Consumer<TDialog> onClose) {
        this.dialog = dialog;
        this.onClose = onClose;
        // A filter runs before any handler on the window and does not consume the event, so the
        // window still closes after the callback.
        this.dialog.addEventFilter(WindowEvent.WINDOW_CLOSE_REQUEST, event ->
                onClose.accept(dialog));
    }

    public void close() {
        dialog.hide();
    }
}
