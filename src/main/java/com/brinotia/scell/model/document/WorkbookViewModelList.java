/*
 * Holds an ordered list of WorkbookViewModel instances with no duplicates by equals, and passes
 * saveState, undo, redo and resetUndoRedo on to each one in insertion order.
 */
package com.brinotia.scell.model.document;

import com.brinotia.scomponents.helper.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkbookViewModelList implements Iterable<WorkbookViewModel>{

    private final List<WorkbookViewModel> models = new ArrayList<>();
    private static int activeIndex;

    public void add(WorkbookViewModel model) {
        Preconditions.checkNotNull(model, "The view argument can not be null.");
        // A model already present by equals is ignored, so adding it twice leaves one entry.
        if (!models.contains(model)) {
            models.add(model);
        }
    }

    public WorkbookViewModel getModel(int index) {
        return models.get(index);
    }

    public int size() {
        return models.size();
    }

    public boolean isEmpty() {
        return models.isEmpty();
    }

    public boolean contains(WorkbookViewModel view) {
        return models.contains(view);
    }

    /**
     * Reads the model at activeIndex, a static field, so every list uses the same index; throws
     * IndexOutOfBoundsException when the list is empty or shorter than that index.
     */
    public WorkbookViewModel getActive() {
        return models.get(activeIndex);
    }

    @Override
    public Iterator<WorkbookViewModel> iterator() {
        return models.iterator();
    }

    /**
     * Saves states for all WorkbookViewModel instances
     */
    public int saveState() {
        // Returns the value from the last model's saveState, or 0 for an empty list; earlier
        // results are overwritten.
        int acc = 0;
        for (WorkbookViewModel model : models) {
            acc = model.saveState();
        }
        return acc;
    }

    public void undo() {
        for (WorkbookViewModel model : models) {
            model.undo();
        }
    }

    /**
     * Redo state for all WorkbookViewModel instances
     */
    public void redo() {
        for (WorkbookViewModel model : models) {
            model.redo();
        }
    }

    /**
     * Reset Undo/Redo for all of WorkbookViewModel instances
     */
    public void resetUndoRedo() {
        for (WorkbookViewModel model : models) {
            model.resetUndoRedo();
        }
    }
}
