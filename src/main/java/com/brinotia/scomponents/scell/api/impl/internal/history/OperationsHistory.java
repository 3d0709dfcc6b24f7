package com.brinotia.scomponents.scell.api.impl.internal.history;

import com.brinotia.scomponents.helper.Undoable;

/**
 * Records the changes made through the API as undoable steps.
 */
public class OperationsHistory {

    private final Undoable history;

    public OperationsHistory(final Undoable history) {
        this.history = history;
    }

    /**
     * Saves the current state as an undo point.
     */
    public void record() {
        // Each call delegates to the shared Undoable; nothing is merged or filtered here.
        history.saveState();
    }
}
