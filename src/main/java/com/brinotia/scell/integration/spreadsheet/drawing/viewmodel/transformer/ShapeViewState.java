/*
 * Mutable holder of a shape's size, position, rotation and flip flags as nullable boxed values,
 * where null means the value has not been set. The rotation service fills only rotation, and the
 * translate service fills only x and y. Each service returns its instance from finish, so every
 * other field stays null. The translate service skips the bounds check for any coordinate that is
 * null.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer;

import org.jetbrains.annotations.Nullable;

public class ShapeViewState {

    @Nullable
    private Double width;

    @Nullable
    private Double height;

    /**
     * Positions in points; the translate service posts these same values as DimensionType.POINTS.
     */
    @Nullable
    private Double xPosition;

    @Nullable
    private Double yPosition;

    /**
     * Degrees, as produced by Math.toDegrees in the rotation service, and not wrapped into 0 to
     * 360.
     */
    @Nullable
    private Double rotation;

    /**
     * Boxed rather than primitive so that "not set" (null) stays distinct from false.
     */
    @Nullable
    private Boolean flipH;

    @Nullable
    private Boolean flipV;

    /**
     * Leaves every field null; both services start from this empty state.
     */
    public ShapeViewState() {
    }

    /**
     * Arguments follow field order: width, height, x, y, rotation, flipH, flipV. Passing null
     * leaves that field unset.
     */
    public ShapeViewState(@Nullable Double width, @Nullable Double height, @Nullable Double xPosition, @Nullable Double yPosition,
                          @Nullable Double rotation, @Nullable Boolean flipH, @Nullable Boolean flipV) {
        this.width = width;
        this.height = height;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.rotation = rotation;
        this.flipH = flipH;
        this.flipV = flipV;
    }

    @Nullable
    public Double getWidth() {
        return width;
    }

    public void setWidth(@Nullable Double width) {
        this.width = width;
    }

    @Nullable
    public Double getHeight() {
        return height;
    }

    public void setHeight(@Nullable Double height) {
        this.height = height;
    }

    @Nullable
    public Double getXPosition() {
        return xPosition;
    }

    public void setXPosition(@Nullable Double xPosition) {
        this.xPosition = xPosition;
    }

    @Nullable
    public Double getYPosition() {
        return yPosition;
    }

    public void setYPosition(@Nullable Double yPosition) {
        this.yPosition = yPosition;
    }

    @Nullable
    public Double getRotation() {
        return rotation;
    }

    public void setRotation(@Nullable Double rotation) {
        this.rotation = rotation;
    }

    @Nullable
    public Boolean getFlipH() {
        return flipH;
    }

    public void setFlipH(@Nullable Boolean flipH) {
        this.flipH = flipH;
    }

    @Nullable
    public Boolean getFlipV() {
        return flipV;
    }

    public void setFlipV(@Nullable Boolean flipV) {
        this.flipV = flipV;
    }
}
