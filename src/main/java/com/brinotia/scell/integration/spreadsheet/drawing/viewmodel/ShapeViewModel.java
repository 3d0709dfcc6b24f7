package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.services.model.drawing.Shape;

import java.util.Objects;

/**
 * View model of the content of a drawing frame: the shape shown, and whether its view must be laid out again.
 *
 * @param <TDrawing> type of the shape
 */
public class ShapeViewModel<TDrawing extends Shape> extends ViewModelAbstract {
    private TDrawing drawing;
    /**
     * Starts marked so the first relayout lays the view out.
     */
    private boolean invalidated = true;

    public ShapeViewModel(TDrawing drawing) {
        this.drawing = drawing;
    }

    public TDrawing getDrawing() {
        return drawing;
    }

    /** Shows another version of the shape (moved, resized, rotated); a changed shape is laid out again. */
    @SuppressWarnings("unchecked")
    public void setDrawing(Shape drawing) {
        // An equal shape keeps the mark as it is; the unchecked cast doesn't check the type, so a
        // shape of another type fails only where it is used as TDrawing.
        if (!Objects.equals(this.drawing, drawing)) {
            this.drawing = (TDrawing) drawing;
            invalidate();
        }
    }

    /** Marks the view to be laid out again at its next relayout. */
    public void invalidate() {
        invalidated = true;
    }

    /** Whether the view must be laid out again; asking clears the mark, as the asker lays the view out. */
    public boolean isInvalidated() {
        // Read-and-clear: a second call returns false unless invalidate ran in between, so only
        // the one laying out should ask.
        boolean result = invalidated;
        invalidated = false;
        return result;
    }
}
