/*
 * Event that asks the drawing layer view to show one shape, carrying its editable frame, a view
 * model of the shape, the book mediator and the sheet id; DrawingLayerViewModel posts it from
 * addAnchor.
 */
package com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events;

import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.EditableFrameViewModel;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.ShapeViewModel;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.model.drawing.Shape;

public class AddShapeRequest extends Event2 {
    public final BookMediator mediator;
    public final EditableFrameViewModel frameViewModel;
    public final ShapeViewModel<Shape> shape;
    public final int activeSheet;

    public AddShapeRequest(EditableFrameViewModel frameViewModel,
                           ShapeViewModel<Shape> shape,
                           BookMediator mediator,
                           int activeSheet) {
        this.mediator = mediator;
        this.frameViewModel = frameViewModel;
        this.shape = shape;
        this.activeSheet = activeSheet;
    }

    /**
     * Returns the stored shape view model retyped to whatever Shape subtype the caller asks for,
     * so receivers need no cast of their own.
     */
    public <T extends Shape> ShapeViewModel<T> getShape() {
        return (ShapeViewModel)shape;
    }
}
