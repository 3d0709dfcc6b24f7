package com.brinotia.scomponents.helper;

public interface Undoable {
    // method that undoes the last action
    void undo();

    /**
     * Reapplies the last undone action.
     */
    void redo();

    int saveState();

    void resetUndoRedo();
}
