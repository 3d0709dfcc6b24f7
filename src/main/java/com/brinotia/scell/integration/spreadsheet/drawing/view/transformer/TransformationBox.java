/*
 * A mouse-transparent selection rectangle sized to the content node's preferred size, which
 * creates and owns the frame's transform handles. Unless the view model is read-only or
 * unsupported, it adds up to eight resize handles and possibly a rotator to the frame node on a
 * 3x3 grid. A visibility listener then shows or hides every handle together with the box.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.transformer;

import com.brinotia.scell.integration.spreadsheet.drawing.view.EditableFrameView;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class TransformationBox extends Rectangle {
    /**
     * Handles are laid out on a 3x3 grid, and the cell at index 1 in both directions is the
     * centre, which gets no handle.
     */
    private static final int COL_AND_ROW_COUNT = 3;
    private static final int CENTER = 1;

    /*Contains this box and all transform controls; their visibility follows this box.*/
    private final List<Node> transformControls = new ArrayList<>(9);

    public TransformationBox(EditableFrameView<?> frameView) {
        getStyleClass().add("shape-selection");
        // Being mouse transparent lets clicks pass through the box to the handles and the content
        // beneath.
        setMouseTransparent(true);
        widthProperty().bind(((Pane) frameView.getContentView().getNode()).prefWidthProperty());
        heightProperty().bind(((Pane) frameView.getContentView().getNode()).prefHeightProperty());
        transformControls.add(this);

        if (!frameView.getViewModel().isReadOnlyOrUnsupported()) {
            createRotateAndResizeViews(frameView);
        }

        visibleProperty().addListener((observable, oldValue, newValue) -> {
            for (Node transformControl : transformControls) {
                transformControl.setVisible(newValue);
            }
        });
    }

    private void createRotateAndResizeViews(EditableFrameView<?> frameView) {
        for (int row = 0; row < COL_AND_ROW_COUNT; ++row) {
            for (int col = 0; col < COL_AND_ROW_COUNT; ++col) {
                Node transform = null;
                if (row != CENTER || col != CENTER) {
                    // row - 1 is passed as hFactor and col - 1 as vFactor. For example, row 0 and
                    // col 2 give (-1, 1), which ResizerFactory places at the bottom-left.
                    transform = ResizerFactory.create(frameView, row - 1, col - 1);
                }

                // Row 1, col 0 maps to factors (0, -1), the top-middle slot. When rotation is
                // enabled the rotator takes that slot in place of the resize handle.
                if (row == CENTER && col == 0 && frameView.isRotationEnabled()) {
                    transform = RotatorFactory.create(frameView);
                }
                if (transform != null) {
                    frameView.getNode().getChildren().add(transform);
                    transformControls.add(transform);
                }
            }
        }
    }
}
