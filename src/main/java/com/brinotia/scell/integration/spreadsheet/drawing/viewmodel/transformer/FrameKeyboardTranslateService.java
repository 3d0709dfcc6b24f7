/*
 * Accumulates keyboard-driven moves of a shape frame. start records the shape's position and the
 * smallest visible scene x and y; each update adds a delta to the last position, or to the start
 * position on the first step, raises it to those minima if it falls below, stores it in a
 * ShapeViewState and posts a MoveRequest. finish hands back that state, which this service fills
 * with position only.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer;

import com.brinotia.scell.integration.spreadsheet.drawing.view.event.MoveRequest;
import com.brinotia.scell.model.service.grid.BoundsSource;
import com.brinotia.scell.model.service.layout.LayoutCalculator;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.Length;

public class FrameKeyboardTranslateService {

    private final DimensionConverter converter;
    private final LayoutCalculator layoutCalculator;
    private final BoundsSource gridCoordinatesCalculator;

    private Double xOnStart;
    private Double yOnStart;

    private Double minVisibleRowY;
    private Double minVisibleColX;

    private final ShapeViewState shapeViewState;

    private final EventManager2 eventManager;

    public FrameKeyboardTranslateService(DimensionConverter converter, LayoutCalculator layoutCalculator,
                                         BoundsSource gridCoordinatesCalculator, EventManager2 eventManager) {
        this.converter = converter;
        this.layoutCalculator = layoutCalculator;
        this.gridCoordinatesCalculator = gridCoordinatesCalculator;
        this.eventManager = eventManager;
        this.shapeViewState = new ShapeViewState();
    }

    /**
     * Must run before update, since update unboxes the start position and the minimum fields.
     */
    public void start() {
        xOnStart = layoutCalculator.getX();
        yOnStart = layoutCalculator.getY();
        minVisibleColX = gridCoordinatesCalculator.getMinVisibleX();
        minVisibleRowY = gridCoordinatesCalculator.getMinVisibleY();
    }

    public void update(Length sceneX, Length sceneY) {
        double dX = sceneX.toDouble(converter);
        double dY = sceneY.toDouble(converter);
        // A zero delta on both axes posts nothing and leaves the state unchanged.
        if (Double.compare(dX, 0) == 0 && Double.compare(dY, 0) == 0) {
            return;
        }

        double currentX;
        if (shapeViewState.getXPosition() == null) {
            currentX = xOnStart + dX;
        } else {
            currentX = shapeViewState.getXPosition() + dX;
        }
        // Example: minimum visible x 10, start x 12 and delta -5 give 7, which is raised to 10;
        // the next step then starts from 10.
        if (currentX < minVisibleColX) {
            currentX = minVisibleColX;
        }
        shapeViewState.setXPosition(currentX);

        double currentY;
        if (shapeViewState.getYPosition() == null) {
            currentY = yOnStart + dY;
        } else {
            currentY = shapeViewState.getYPosition() + dY;
        }
        if (currentY < minVisibleRowY) {
            currentY = minVisibleRowY;
        }
        shapeViewState.setYPosition(currentY);

        // The absolute clamped position is posted, tagged as points, not the delta.
        eventManager.post(new MoveRequest(Length.of(currentX, DimensionType.POINTS), Length.of(currentY, DimensionType.POINTS)));
    }

    public ShapeViewState finish() {
        return shapeViewState;
    }
}
