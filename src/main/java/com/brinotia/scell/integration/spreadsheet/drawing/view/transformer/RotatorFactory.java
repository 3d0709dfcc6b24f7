/*
 * Creates the rotation handle placed above an editable frame and turns mouse gestures on it into
 * rotate events. A press posts a start request with the mouse position and the pivot at the centre
 * of the content bounds. Each drag posts the current mouse position, and a release publishes an
 * end request. All positions here stay in scene coordinates. In read-only or unsupported mode each
 * handler only consumes the event.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.transformer;

import com.brinotia.scell.integration.spreadsheet.drawing.view.EditableFrameView;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeRotateEndRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeRotateRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeRotateStartRequest;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.Length;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.Pane;

/**
 * Creates the rotation button shown above the frame.
 */
public class RotatorFactory {
    private static final String STYLECLASS = "shape-selection-rotate-button";
    /**
     * The gap in pixels between the frame's top edge and the button's centre.
     */
    private static final int SPACE_ABOVE_ANCHOR_FOR_ROTATION_BUTTON = 20;

    public static Node create(EditableFrameView<?> frameView) {

        final Button button = new Button();
        button.getStyleClass().add(Utils.STYLECLASS);
        button.getStyleClass().add(STYLECLASS);
        button.setFocusTraversable(false);
        button.setOnMousePressed(event -> {
            if (frameView.getViewModel().isReadOnlyOrUnsupported()) {
                event.consume();
                return;
            }

            Point2D mouse = Utils.getSceneMouse(event);
            // The pivot is computed at press time and travels in the start request, so later drag
            // events carry only the mouse position.
            Point2D scenePivot = getScenePivot(frameView);
            frameView.getViewModel().getEventManager().post(new ShapeRotateStartRequest(new Length(mouse.getX(), DimensionType.PIXELS), new Length(mouse.getY(), DimensionType.PIXELS), new Length(scenePivot.getX(), DimensionType.PIXELS), new Length(scenePivot.getY(), DimensionType.PIXELS)));
            event.consume();
        });
        button.setOnMouseReleased(event -> {
            if (frameView.getViewModel().isReadOnlyOrUnsupported()) {
                event.consume();
                return;
            }
            frameView.getViewModel().getEventManager().publishOfType(ShapeRotateEndRequest.class);
            event.consume();
        });
        button.setOnMouseDragged(event -> {
            if (frameView.getViewModel().isReadOnlyOrUnsupported()) {
                event.consume();
                return;
            }
            frameView.getViewModel().getEventManager().post(new ShapeRotateRequest(new Length(event.getSceneX(), DimensionType.PIXELS), new Length(event.getSceneY(), DimensionType.PIXELS)));
            event.consume();
        });
        // translateY is -prefHeight / 2 - 20. For a prefHeight of 80 this is -60, which puts the
        // button 20 pixels above the top edge of a centred content node, and it follows later
        // height changes.
        button.translateYProperty().bind(((Pane) frameView.getContentView().getNode()).prefHeightProperty().multiply(-1).multiply(0.5).add(-SPACE_ABOVE_ANCHOR_FOR_ROTATION_BUTTON));
        return button;
    }

    private static Point2D getScenePivot(EditableFrameView<?> frameView) {
        Bounds localBounds = ((Pane) frameView.getContentView().getNode()).getBoundsInLocal();
        Bounds bounds = ((Pane) frameView.getContentView().getNode()).localToScene(localBounds);
        // The pivot is the midpoint of the scene bounds. For example, minX 100 and maxX 300 give
        // pivotX 200.
        double pivotX = (bounds.getMaxX() + bounds.getMinX()) * 0.5;
        double pivotY = (bounds.getMaxY() + bounds.getMinY()) * 0.5;
        return new Point2D(pivotX, pivotY);
    }
}
