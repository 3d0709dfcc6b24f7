package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.model.drawing.Shape;

/**
 * Notifies that the relayout of a shape is finished.
 */
public class ShapeRelayoutFinishedEvent extends Event2 {

    private final Shape shape;

    /**
     * Carries the shape whose relayout has finished; the reference is kept as given.
     */
    public ShapeRelayoutFinishedEvent(Shape shape) {
        this.shape = shape;
    }

    public Shape getShape() {
        return shape;
    }
}
