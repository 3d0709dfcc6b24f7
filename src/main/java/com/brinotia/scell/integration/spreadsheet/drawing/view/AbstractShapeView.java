/*
 * Base for views that render one drawing inside a styled Pane, backed by a ShapeViewModel that
 * keeps an invalidation flag. Subclasses implement relayout(boolean). The public final relayout()
 * passes them the model's flag and posts a ShapeRelayoutFinishedEvent with the drawing only when
 * the subclass reports that it rebuilt its content.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view;

import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.ShapeViewModel;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeRelayoutFinishedEvent;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.services.model.drawing.Drawing;

import javafx.scene.layout.Pane;

public abstract class AbstractShapeView<TDrawing extends Drawing> extends NodeView<ShapeViewModel<TDrawing>, Pane> {
    private static final String STYLECLASS = "scomponent-drawing-shape";


    protected AbstractShapeView(ShapeViewModel<TDrawing> model) {
        super(model);
    }


    @Override
    protected Pane createRootNode() {
        Pane pane = new Pane();
        pane.getStyleClass().add(STYLECLASS);
        return pane;
    }

    public void onSelect(){}

    protected void invalidate(){
        getViewModel().invalidate();
    }

    private boolean isInvalidated(){
        return getViewModel().isInvalidated();
    }

    /**
     * Final so that every relayout goes through this event posting; a false result from the
     * subclass posts nothing.
     */
    public final void relayout(){
        if(relayout(isInvalidated())){
            getViewModel().getEventManager().post(new ShapeRelayoutFinishedEvent(getViewModel().getDrawing()));
        }
    }

    protected abstract boolean relayout(boolean invalidated);
}
