/*
 * Computes the frame of a shape being resized with the mouse against a fixed pivot, taking
 * rotation and flips into account. start captures the pivot, the starting size and flips, and
 * places the starting mouse point opposite the pivot through the frame's center. Each update
 * measures the segment from pivot to mouse, may project it onto the starting diagonal, scales
 * width and height along the rotated axes, stores the result in a ShapeViewState and posts
 * MoveRequest and ResizeRequest. update needs start first and again after finish, because it
 * unboxes the captured values that finish clears.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer;

import com.brinotia.scell.integration.spreadsheet.drawing.view.event.MoveRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.ResizeRequest;
import com.brinotia.scell.model.service.layout.LayoutCalculator;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.model.geometry.Vector2;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.Length;

import java.util.function.Supplier;

public class FrameMouseResizeService {

    private final LayoutCalculator layoutCalculator;
    private final DimensionConverter dimensionsConverter;
    private final ShapeViewState shapeViewState;
    private final EventManager2 eventManager;
    /**
     * Handle shifts: 0 keeps that axis at its starting size, and otherwise the new size is the
     * segment's dot product with the shift vector, so the sign sets which way the mouse must move
     * to grow the shape.
     */
    private final int xPos;
    private final int yPos;

    /**
     * May be null, which counts as an unlocked ratio.
     */
    private Supplier<Boolean> keepAspectRatio;
    private Double pivotXOnBegin;
    private Double pivotYOnBegin;
    private Boolean flipHOnBegin;
    private Boolean flipVOnBegin;
    private Double widthOnBegin;
    private Double heightOnBegin;
    private Double mouseXOnBegin;
    private Double mouseYOnBegin;

    public FrameMouseResizeService(LayoutCalculator layoutCalculator, DimensionConverter dimensionsConverter,
                                   EventManager2 eventManager, int xPos, int yPos, Supplier<Boolean> keepAspectRatio) {
        this.layoutCalculator = layoutCalculator;
        this.dimensionsConverter = dimensionsConverter;
        this.eventManager = eventManager;
        this.shapeViewState = new ShapeViewState();
        this.xPos = xPos;
        this.yPos = yPos;
        this.keepAspectRatio = keepAspectRatio;
    }

    public void start(Length pivotX, Length pivotY) {
        this.pivotXOnBegin = pivotX.toDouble(dimensionsConverter);
        this.pivotYOnBegin = pivotY.toDouble(dimensionsConverter);

        this.widthOnBegin = layoutCalculator.getWidth();
        this.heightOnBegin = layoutCalculator.getHeight();

        this.flipHOnBegin = layoutCalculator.getTransform().isFlipH();
        this.flipVOnBegin = layoutCalculator.getTransform().isFlipV();

        // Example: a frame at x 10 with width 40 has center 30, so a pivot at x 10 puts the
        // starting mouse x at 50.
        double centerX = layoutCalculator.getX() + widthOnBegin * 0.5d;
        double centerY = layoutCalculator.getY() + heightOnBegin * 0.5d;

        // the mouse starts at the point opposite to the pivot relative to the center
        this.mouseXOnBegin = 2 * centerX - pivotXOnBegin;
        this.mouseYOnBegin = 2 * centerY - pivotYOnBegin;
    }

    public ShapeViewState finish() {
        // The view state is returned as is, not reset; the next update overwrites all six of its
        // fields.
        this.pivotXOnBegin = null;
        this.pivotYOnBegin = null;
        this.flipHOnBegin = null;
        this.flipVOnBegin = null;

        return this.shapeViewState;
    }

    public void update(Length sceneX, Length sceneY) {
        final Vector2 initialSegment = new Vector2(mouseXOnBegin - pivotXOnBegin, mouseYOnBegin - pivotYOnBegin);

        Vector2 currentSegment = new Vector2(sceneX.toDouble(dimensionsConverter) - pivotXOnBegin,
                sceneY.toDouble(dimensionsConverter) - pivotYOnBegin);

        // A locked ratio, or a handle with a zero shift on either axis, projects the drag onto the
        // starting pivot-to-mouse diagonal, so only motion along that diagonal counts.
        boolean keep = (keepAspectRatio != null && keepAspectRatio.get()) || xPos == 0 || yPos == 0;
        if (keep) {
            currentSegment = currentSegment.projectOnto(initialSegment);
        }

        double rotation = layoutCalculator.getTransform().getRotation();
        // Handle directions in scene space: the shift, negated when that axis started flipped,
        // turned by the current rotation.
        Vector2 xDirection = new Vector2(this.xPos * (flipHOnBegin ? -1 : 1), 0).rotate(rotation);
        Vector2 yDirection = new Vector2(0, this.yPos * (flipVOnBegin ? -1 : 1)).rotate(rotation);

        double scaleXFactor = currentSegment.dot(xDirection) / widthOnBegin;
        double scaleYFactor = currentSegment.dot(yDirection) / heightOnBegin;

        // The pivot stays fixed, so the new center is the midpoint of pivot and mouse point.
        double centerX = pivotXOnBegin + 0.5d * currentSegment.getX();
        double centerY = pivotYOnBegin + 0.5d * currentSegment.getY();

        double newWidth = widthOnBegin * (this.xPos != 0 ? scaleXFactor : 1.0d);
        double newHeight = heightOnBegin * (this.yPos != 0 ? scaleYFactor : 1.0d);

        double absolutePositionX = centerX - 0.5d * newWidth;
        double absolutePositionY = centerY - 0.5d * newHeight;

        // A negative size means the mouse crossed the pivot, and the flip toggles relative to its
        // starting value: width -20 with no starting flip gives flipH true.
        boolean newFlipH = (newWidth < 0) != flipHOnBegin;
        boolean newFlipV = (newHeight < 0) != flipVOnBegin;

        // Shifting the left edge by the negative width keeps the frame around the same center
        // after abs: center 90 and width -20 give x 100, then 80, with width 20 spanning 80 to
        // 100.
        if (this.xPos != 0 && newWidth < 0) {
            absolutePositionX += newWidth;
        }
        if (this.yPos != 0 && newHeight < 0) {
            absolutePositionY += newHeight;
        }

        double width = Math.abs(newWidth);
        double height = Math.abs(newHeight);

        shapeViewState.setXPosition(absolutePositionX);
        shapeViewState.setYPosition(absolutePositionY);
        shapeViewState.setWidth(width);
        shapeViewState.setHeight(height);
        shapeViewState.setFlipH(newFlipH);
        shapeViewState.setFlipV(newFlipV);

        // Both requests go out on every update, the move first, carrying the unsigned size and the
        // new flips.
        eventManager.post(new MoveRequest(
                Length.of(absolutePositionX, DimensionType.POINTS),
                Length.of(absolutePositionY, DimensionType.POINTS)));

        eventManager.post(new ResizeRequest(
                Length.of(width, DimensionType.POINTS),
                Length.of(height, DimensionType.POINTS),
                newFlipH, newFlipV));
    }
}
