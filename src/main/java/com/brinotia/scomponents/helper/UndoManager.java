/*
 * Keeps undo and redo stacks of state snapshots for subclasses, which supply curState to capture
 * the present state and applyState to restore one. saveState pushes a snapshot and empties the
 * redo stack. undo and redo pop from one stack, apply that state and push whatever applyState
 * returns onto the other.
 */
package com.brinotia.scomponents.helper;

import java.util.LinkedList;

// implementation of the 'Undoable' interface
public abstract class UndoManager<UndoRedo> implements Undoable {

    @SuppressWarnings("Convert2Diamond")
    protected LinkedList<UndoRedo> undoStack = new LinkedList<UndoRedo>();

    // list of all undone actions.
    @SuppressWarnings("Convert2Diamond")
    protected LinkedList<UndoRedo> redoStack = new LinkedList<UndoRedo>();

    @SuppressWarnings("WeakerAccess")
    protected abstract UndoRedo curState();

    @SuppressWarnings("WeakerAccess")
    protected abstract UndoRedo applyState(UndoRedo currentState);

    public void undo() {
        if (undoStack.isEmpty()) return;
        redoStack.addLast(applyState(undoStack.removeLast()));
    }

    public void redo() {
        if (redoStack.isEmpty()) return;
        undoStack.addLast(applyState(redoStack.removeLast()));
    }

    public int saveState() {
        redoStack.clear();
        undoStack.addLast(curState());
        // Position of the new snapshot in the undo stack: 0 after the first save.
        return undoStack.size() - 1;
    }

    public void resetUndoRedo() {
        redoStack.clear();
        undoStack.clear();
    }
}
