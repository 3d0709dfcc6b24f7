package com.brinotia.scell.model.document.workbook;

/**
 * Converts between the points the model measures in and the pixels of the screen the workbook is
 * shown on.
 */
public class WorkbookUnits {
    public static final double POINTS_PER_INCH = 72.0;
    public static final double DEFAULT_RESOLUTION = 96.0;

    private double resolution = DEFAULT_RESOLUTION;

    /** Pixels per inch. */
    public double getResolution() {
        return resolution;
    }

    public void setResolution(double resolution) {
        // Zero, negative and NaN resolutions are ignored and the old value stays, so getScale
        // never becomes zero and pixelsToPoints never divides by zero.
        if (resolution > 0) {
            this.resolution = resolution;
        }
    }

    /** Pixels per point. */
    public double getScale() {
        // At the default 96 pixels per inch this is 96 / 72 ≈ 1.333, so 12 points are 16 pixels.
        return resolution / POINTS_PER_INCH;
    }

    public double pointsToPixels(double points) {
        return points * getScale();
    }

    public double pixelsToPoints(double pixels) {
        return pixels / getScale();
    }

    /** The length in points of the given number of pixels. */
    public double convert(double pixels) {
        return pixelsToPoints(pixels);
    }
}
