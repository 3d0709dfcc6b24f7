/*
 * Turns a mouse drag into a clamped position for a shape. start may run only once per instance. It
 * records the pointer relative to the layout offsets and caches the bounding box and the allowed
 * position range. Each update adds the pointer's travel to the offsets and clamps the result to
 * that range. It then writes x and y into the ShapeViewState and posts a MoveRequest.
 * calculatePosition checks the stored position against a range computed from the current grid, and
 * returns a MoveRequest only when a coordinate lies outside it. update and finish throw
 * IllegalStateException if start has not run.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer;

import com.brinotia.scell.integration.spreadsheet.drawing.view.event.MoveRequest;
import com.brinotia.scell.model.service.layout.LayoutCalculator;
import com.brinotia.scell.model.service.grid.BoundsSource;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.Length;

import org.jetbrains.annotations.Nullable;

public class FrameMouseTranslateService {
    private final DimensionConverter dimensionsConverter;
    private final LayoutCalculator layoutCalculator;
    private final BoundsSource gridCoordinatesCalculator;
    private final EventManager2 eventManager;
    private final ShapeViewState shapeViewState;
    /**
     * Pointer x at start minus the layout's left offset. Subtracting it from a later pointer x
     * gives the left offset plus the horizontal drag distance.
     */
    @Nullable
    private Double xOnDragStarted = null;
    @Nullable
    private Double yOnDragStarted = null;
    /**
     * Cached by start; calculateVisibleBounds fetches it on demand if it is still null.
     */
    @Nullable
    private Border2 boundingBox = null;
    /**
     * Allowed range for the shape's position. start computes it, and calculatePosition and the
     * converters also compute it lazily when it is still null.
     */
    @Nullable
    private Border2 visibleBounds = null;
    /**
     * Makes each instance single-use: a second start throws, and update and finish require a prior
     * start.
     */
    private boolean initialized = false;

    public FrameMouseTranslateService(final DimensionConverter dimensionsConverter, final LayoutCalculator layoutCalculator,
                                      final BoundsSource gridCoordinatesCalculator, final EventManager2 eventManager) {
        this.layoutCalculator = layoutCalculator;
        this.dimensionsConverter = dimensionsConverter;
        this.gridCoordinatesCalculator = gridCoordinatesCalculator;
        this.eventManager = eventManager;
        this.shapeViewState = new ShapeViewState();
    }

    /**
     * Uses the same range as update, so after a normal drag the stored position is already inside
     * it and the result is null. A coordinate that is unset or already in range is passed to
     * MoveRequest as a null length.
     */
    public MoveRequest calculatePosition() {
        if (visibleBounds == null) {
            visibleBounds = calculateVisibleBounds();
        }
        Double normalizedY = null;
        if (shapeViewState.getYPosition() != null) {
            // Double.compare ranks NaN above every other value, so a NaN position is corrected to
            // the bottom or right edge.
            if (Double.compare(shapeViewState.getYPosition(), visibleBounds.getTop()) < 0) {
                normalizedY = visibleBounds.getTop();
            } else if (Double.compare(shapeViewState.getYPosition(), visibleBounds.getBottom()) > 0) {
                normalizedY = visibleBounds.getBottom();
            }
        }
        Double normalizedX = null;
        if (shapeViewState.getXPosition() != null) {
            if (Double.compare(shapeViewState.getXPosition(), visibleBounds.getLeft()) < 0) {
                normalizedX = visibleBounds.getLeft();
            } else if (Double.compare(shapeViewState.getXPosition(), visibleBounds.getRight()) > 0) {
                normalizedX = visibleBounds.getRight();
            }
        }
        // no correction needed for either coordinate
        if (normalizedX == null && normalizedY == null) {
            return null;
        }
        return new MoveRequest(Length.of(normalizedX, DimensionType.POINTS),
                Length.of(normalizedY, DimensionType.POINTS));
    }

    public void start(Length mouseX, Length mouseY) {
        if (initialized) {
            throw new IllegalStateException("AnchorTranslateService should be initialized only once");
        }
        this.initialized = true;
        // The offsets are read once here and baked into the start values, while
        // calculateVisibleBounds reads them again each time it runs.
        final double offsetX = layoutCalculator.getLeftOffset();
        final double offsetY = layoutCalculator.getTopOffset();
        final double mouseXVal = mouseX.getValue(dimensionsConverter);
        final double mouseYVal = mouseY.getValue(dimensionsConverter);
        this.xOnDragStarted = mouseXVal - offsetX;
        this.yOnDragStarted = mouseYVal - offsetY;
        this.boundingBox = layoutCalculator.getBoundingBox();
        this.visibleBounds = calculateVisibleBounds();
    }

    public ShapeViewState finish() {
        if (!initialized) {
            throw new IllegalStateException("AnchorTranslateService should be initialized before call");
        }
        return shapeViewState;
    }

    public void update(final Length mouseX, final Length mouseY) {
        if (!initialized) {
            throw new IllegalStateException("AnchorTranslateService should be initialized before call");
        }
        final double x = mouseXToPosition(mouseX);
        final double y = mouseYToPosition(mouseY);
        shapeViewState.setXPosition(x);
        shapeViewState.setYPosition(y);
        // The state is set before the event is posted, so listeners and a later finish see the
        // same clamped values.
        eventManager.post(new MoveRequest(Length.of(x, DimensionType.POINTS),
                Length.of(y, DimensionType.POINTS)));
    }

    private double mouseYToPosition(final Length mouseY) {
        if (yOnDragStarted == null) {
            throw new IllegalStateException("yOnDragStarted should be initialized before call");
        }
        if (boundingBox == null) {
            throw new IllegalStateException("boundingBox should be initialized before call");
        }
        final double value = mouseY.getValue(dimensionsConverter) - yOnDragStarted;
        if (visibleBounds == null) {
            visibleBounds = calculateVisibleBounds();
        }
        // Clamps the value into [top, bottom]. With top 0 and bottom 200, -30 becomes 0 and 250
        // becomes 200; if top exceeds bottom, the result is always top.
        return Math.max(visibleBounds.getTop(), Math.min(visibleBounds.getBottom(), value));
    }

    private double mouseXToPosition(final Length mouseX) {
        if (xOnDragStarted == null) {
            throw new IllegalStateException("xOnDragStarted should be initialized before call");
        }
        if (boundingBox == null) {
            throw new IllegalStateException("boundingBox should be initialized before call");
        }
        // For example, with a left offset of 100 and a start pointer x of 150, xOnDragStarted is
        // 50; a pointer at 170 then gives 120, which is the offset moved by the 20-point drag.
        final double value = mouseX.getValue(dimensionsConverter) - xOnDragStarted;
        if (visibleBounds == null) {
            visibleBounds = calculateVisibleBounds();
        }
        return Math.max(visibleBounds.getLeft(), Math.min(visibleBounds.getRight(), value));
    }

    /**
     * Recomputed on each call from the live grid bounds and layout offsets, combined with the
     * cached bounding box. The third and fourth values also subtract the box's height and width.
     */
    private Border2 calculateVisibleBounds() {
        if (boundingBox == null) {
            boundingBox = layoutCalculator.getBoundingBox();
        }
        return new Border2(gridCoordinatesCalculator.getLeft() - boundingBox.getTop() + layoutCalculator.getTopOffset(),
                gridCoordinatesCalculator.getTop() - boundingBox.getLeft() + layoutCalculator.getLeftOffset(),
                gridCoordinatesCalculator.getRight() - boundingBox.getTop() + layoutCalculator.getTopOffset() - boundingBox.getHeight(),
                gridCoordinatesCalculator.getBottom() - boundingBox.getLeft() + layoutCalculator.getLeftOffset() - boundingBox.getWidth());
    }
}
