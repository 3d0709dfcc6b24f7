/*
 * Converts lengths between points, inches, centimeters, millimeters, twips and screen pixels, and
 * maps a pixel coordinate to a row or column index in a grid of default-size cells. Only the pixel
 * conversions and the index mapping depend on the mutable resolution and zoom scale, so their
 * results change after setResolution or setScale, while the other conversions stay fixed.
 */
package com.brinotia.scomponents.services.render;

/**
 * Lengths on a screen of the given resolution (dots per inch), at a zoom scale (1 = 100%).
 */
public class ScreenDimension implements DimensionConverter {
    /**
     * Example: 300 twips are 15 points, and 15 points are 300 twips.
     */
    private static final double TWIPS_PER_POINT = 20.0;
    private static final double CM_PER_INCH = 2.54;
    private static final double MM_PER_CM = 10.0;
    /**
     * Both sizes are in points and are used only to map coordinates to indices.
     */
    private static final double DEFAULT_ROW_HEIGHT = 15.0;
    private static final double DEFAULT_COLUMN_WIDTH = 48.0;

    private double resolution;
    /**
     * Starts at 100% and is kept above zero by setScale.
     */
    private double scale = 1.0;

    public ScreenDimension(double resolution) {
        this.resolution = resolution;
    }

    public ScreenDimension(DpiProvider dpiProvider) {
        this(dpiProvider.getDpi());
    }

    @Override
    public double toInchFromPoints(double points) {
        return points / POINTS_PER_INCH;
    }

    @Override
    public double toCmFromInch(double inches) {
        return inches * CM_PER_INCH;
    }

    @Override
    public double toPointsFromCm(double centimeters) {
        return centimeters / CM_PER_INCH * POINTS_PER_INCH;
    }

    @Override
    public double toCmFromPoints(double points) {
        return toCmFromInch(toInchFromPoints(points));
    }

    @Override
    public double toMmFromPoints(double points) {
        return toCmFromPoints(points) * MM_PER_CM;
    }

    @Override
    public double toPointsFromMm(double millimeters) {
        return toPointsFromCm(millimeters / MM_PER_CM);
    }

    @Override
    public double toPointsFromTwips(double twips) {
        return twips / TWIPS_PER_POINT;
    }

    @Override
    public double toTwipsFromPoints(double points) {
        return points * TWIPS_PER_POINT;
    }

    @Override
    public double toPointsFromPixels(double pixels) {
        // Divides by the screen's pixels per point, resolution * scale / POINTS_PER_INCH, so
        // doubling the scale halves the points a pixel covers.
        return pixels * POINTS_PER_INCH / (resolution * scale);
    }

    @Override
    public double toPixelsFromTwips(double twips) {
        // Goes through points, so 300 twips first become 15 points and then pixels at the current
        // resolution and scale.
        return toPointsFromTwips(twips) * resolution * scale / POINTS_PER_INCH;
    }

    // Index of the default-width column at a pixel coordinate.
    @Override
    public int toColumnIndex(double coordinate) {
        // Example: a coordinate that converts to 100 points gives 100 / 48 = 2.08, so column 2;
        // floor makes coordinates left of zero give negative indices.
        return (int) Math.floor(toPointsFromPixels(coordinate) / DEFAULT_COLUMN_WIDTH);
    }

    // Index of the default-height row at a pixel coordinate.
    @Override
    public int toRowIndex(double coordinate) {
        // Example: 31 points / 15 = 2.07 gives row 2.
        return (int) Math.floor(toPointsFromPixels(coordinate) / DEFAULT_ROW_HEIGHT);
    }

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public void setScale(double newScale) {
        // Zero would make the pixel conversions divide by zero, and a negative scale would flip
        // their sign.
        if (newScale <= 0) {
            throw new IllegalArgumentException("Scale must be positive: " + newScale);
        }
        this.scale = newScale;
    }

    @Override
    public double getResolution() {
        return resolution;
    }

    @Override
    public void setResolution(double newResolution) {
        if (newResolution <= 0) {
            throw new IllegalArgumentException("Resolution must be positive: " + newResolution);
        }
        this.resolution = newResolution;
    }
}
