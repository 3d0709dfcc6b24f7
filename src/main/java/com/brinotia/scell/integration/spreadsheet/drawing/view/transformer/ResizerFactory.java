/*
 * Creates the square resize handles of an editable frame and turns mouse gestures on them into
 * resize events. A press posts a start request holding the handle factors, the fixed pivot and the
 * mouse position. Each drag posts the new mouse position, and a release publishes an end request.
 * Positions are converted from scene space into the frame node's parent space before posting.
 * Every handler checks the view model's read-only-or-unsupported state first.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.transformer;

import com.brinotia.scell.integration.spreadsheet.drawing.view.EditableFrameView;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeResizeEndRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeResizeRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeResizeStartRequest;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.Length;

import javafx.beans.binding.Bindings;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

public class ResizerFactory {
    private static final String STYLECLASS = "shape-selection-resize-button";

    /**
     * hFactor and vFactor are expected to be -1, 0 or 1 and give the handle's side. For example,
     * (-1, 0) places it on the middle of the left edge.
     */
    public static Node create(EditableFrameView<?> frameView, int hFactor, int vFactor) {
        final Button button = new Button();
        button.getStyleClass().add(Utils.STYLECLASS);
        button.getStyleClass().add(STYLECLASS);
        button.setFocusTraversable(false);
        button.setOnMousePressed(event -> {
            // In read-only mode the press is consumed without a start request, so no resize
            // begins.
            if (frameView.getViewModel().isReadOnlyOrUnsupported()) {
                event.consume();
                return;
            }

            Point2D scenePivot = getScenePivot(frameView, hFactor, vFactor);
            Point2D mouse = Utils.getSceneMouse(event);
            mouse = toGridSpace(frameView, mouse);
            frameView.getViewModel().getEventManager().post(new ShapeResizeStartRequest(hFactor,
                    vFactor,
                    new Length(scenePivot.getX(), DimensionType.PIXELS),
                    new Length(scenePivot.getY(), DimensionType.PIXELS),
                    new Length(mouse.getX(), DimensionType.PIXELS),
                    new Length(mouse.getY(), DimensionType.PIXELS)));
            event.consume();
        });

        button.setOnMouseReleased(event -> {
            if (!frameView.getViewModel().isReadOnlyOrUnsupported()) {
                frameView.getViewModel().getEventManager().publishOfType(ShapeResizeEndRequest.class);
            }
            event.consume();
        });
        button.setOnMouseDragged(event -> {
            if (!frameView.getViewModel().isReadOnlyOrUnsupported()) {
                Point2D mouse = Utils.getSceneMouse(event);
                mouse = toGridSpace(frameView, mouse);
                frameView.getViewModel().getEventManager().post(new ShapeResizeRequest(new Length(mouse.getX(), DimensionType.PIXELS), new Length(mouse.getY(), DimensionType.PIXELS)));
            }
            event.consume();
        });

        StackPane node = frameView.getNode();
        // StackPane centres the button, so the offset is half the node size times the factor. For
        // a width of 200 and hFactor -1, translateX is -100, the left edge. The bindings update
        // whenever the node is resized.
        button.translateXProperty().bind(Bindings.createDoubleBinding(() -> hFactor * node.getWidth() * 0.5, node.widthProperty()));
        button.translateYProperty().bind(Bindings.createDoubleBinding(() -> vFactor * node.getHeight() * 0.5, node.heightProperty()));
        return button;
    }

    private static Point2D getScenePivot(EditableFrameView<?> frameView, int hFactor, int vFactor) {
        Pane contentNode = (Pane) frameView.getContentView().getNode();
        // The pivot is the point opposite the handle. For a width of 200, hFactor 1 gives x = 0
        // and hFactor -1 gives x = 200 after halving. hFactor 0 gives 100, the centre.
        Point2D localPivot = new Point2D((1 - hFactor) * contentNode.getWidth(), (1 - vFactor) * contentNode.getHeight());
        localPivot = localPivot.multiply(0.5);
        Point2D sceneAnchor = contentNode.localToScene(localPivot);
        return toGridSpace(frameView, sceneAnchor);
    }

    // Returns the point in the spreadsheet space for the given point in the scene space
    private static Point2D toGridSpace(EditableFrameView<?> frameView, Point2D scenePoint) {
        // The offset is the difference between the frame's bounds in parent and in scene space.
        // For example, a parent minimum of (100, 50) and a scene minimum of (300, 150) shift the
        // point by (-200, -100). Only a pure translation between the two spaces is captured.
        Bounds localBounds = frameView.getNode().getBoundsInLocal();
        Bounds parentBounds = frameView.getNode().localToParent(localBounds);
        Bounds sceneBounds = frameView.getNode().localToScene(localBounds);
        return scenePoint.add(
                parentBounds.getMinX() - sceneBounds.getMinX(),
                parentBounds.getMinY() - sceneBounds.getMinY()
        );
    }
}
