/*
 * Turns a mouse drag around a pivot point into a rotation angle for a shape. start records the
 * shape's rotation, the pointer and the pivot, each converted to a plain double through the
 * dimension converter. Each update measures the angle the pointer has swept around the pivot and
 * subtracts it from the starting rotation. It can round the result to a snap step, stores it in
 * the shared ShapeViewState and posts a RotateRequest. finish hands back that state. start must
 * run before update, because getRotation unboxes the captured Double fields and a null field
 * throws NullPointerException.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer;

import com.brinotia.scell.integration.spreadsheet.drawing.view.event.RotateRequest;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.Length;

import java.util.function.Supplier;

public class FrameMouseRotationService {

    /**
     * Snap step in degrees: a snapped rotation is rounded to the nearest multiple of this value.
     */
    private static final double SNAP_VALUE = 15.0;
    private final DimensionConverter dimensionsConverter;
    private final EventManager2 eventManager;
    /**
     * Null when the two-argument constructor is used, which turns snapping off; otherwise it is
     * asked again on every update, so a change in its answer takes effect in the middle of a drag.
     */
    private final Supplier<Boolean> snap;
    private final ShapeViewState shapeViewState;
    /**
     * These five values stay null until start captures them for the current drag.
     */
    private Double rotationOnStart;
    private Double mouseXOnStart;
    private Double mouseYOnStart;
    private Double pivotPointY;
    private Double pivotPointX;

    public FrameMouseRotationService(DimensionConverter dimensionsConverter, EventManager2 eventManager) {
        this(dimensionsConverter, eventManager, null);
    }

    public FrameMouseRotationService(DimensionConverter dimensionsConverter, EventManager2 eventManager, Supplier<Boolean> snap) {
        this.dimensionsConverter = dimensionsConverter;
        this.eventManager = eventManager;
        this.shapeViewState = new ShapeViewState();
        this.snap = snap;
    }

    public void start(final double rotation, final Length mouseX, final Length mouseY, final Length pPointX, final Length pPointY) {
        this.rotationOnStart = rotation;
        this.mouseXOnStart = mouseX.getValue(this.dimensionsConverter);
        this.mouseYOnStart = mouseY.getValue(this.dimensionsConverter);

        this.pivotPointX = pPointX.getValue(this.dimensionsConverter);
        this.pivotPointY = pPointY.getValue(this.dimensionsConverter);
    }

    public ShapeViewState finish() {
        return shapeViewState;
    }

    public void update(final Length mouseX, final Length mouseY) {
        var rotation = getRotation(mouseX, mouseY);
        if (this.snap != null && this.snap.get()) {
            // Java's % keeps the sign of the dividend, so adding SNAP_VALUE and taking % again
            // gives a remainder in [0, 15) for negative angles too. For example, -20 % 15 is -5,
            // and (-5 + 15) % 15 is 10.
            var delta = ((rotation % SNAP_VALUE) + SNAP_VALUE) % SNAP_VALUE;
            // Rounds to the nearest multiple, with exactly half a step rounding up. For example,
            // 22 has delta 7, so it becomes 15; 23 has delta 8, so it becomes 30; -20 has delta
            // 10, so it becomes -15.
            rotation = delta < (SNAP_VALUE / 2) ? rotation - delta : rotation + (SNAP_VALUE - delta);
        }
        this.shapeViewState.setRotation(rotation);
        this.eventManager.post(new RotateRequest(rotation));
    }

    private double getRotation(final Length mouseX, final Length mouseY) {
        // The arguments are (x, y), so angles are measured from the y axis. With the pivot at
        // (0,0), a start pointer at (0,10) gives 0 rad, and a pointer at (10,0) gives pi/2, so the
        // result is rotationOnStart - 90.
        final double oldAngle = Math.atan2(mouseXOnStart - pivotPointX, mouseYOnStart - pivotPointY);
        final double newAngle = Math.atan2(mouseX.getValue(this.dimensionsConverter) - pivotPointX,
                mouseY.getValue(this.dimensionsConverter) - pivotPointY);
        // The angle difference lies within (-2pi, 2pi) and is not wrapped, so the result stays
        // within 360 degrees of rotationOnStart but can fall below 0 or above 360.
        return rotationOnStart - Math.toDegrees(newAngle - oldAngle);
    }

}
