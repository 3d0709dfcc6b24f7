/*
 * Declares conversions between points and other length units; implementations supply the unit
 * pairs together with scale and resolution, and the default methods route everything through
 * points. toPoints and fromPoints map a DimensionType to the matching pair, and convert(value,
 * from, to) chains them, so any two units meet at points.
 */
package com.brinotia.scomponents.services.render;

/**
 * Converts lengths between points, pixels (at the resolution and zoom scale) and print units.
 */
public interface DimensionConverter {
    double POINTS_PER_INCH = 72.0;

    double toInchFromPoints(double points);

    double toCmFromInch(double inches);

    double toPointsFromCm(double centimeters);

    double toCmFromPoints(double points);

    double toMmFromPoints(double points);

    double toPointsFromMm(double millimeters);

    double toPointsFromTwips(double twips);

    double toTwipsFromPoints(double points);

    double toPointsFromPixels(double pixels);

    double toPixelsFromTwips(double twips);

    int toColumnIndex(double coordinate);

    int toRowIndex(double coordinate);

    double getScale();

    void setScale(double newScale);

    double getResolution();

    void setResolution(double newResolution);

    // The zoom of the view as a scale factor (1 = 100%).
    default void setZoom(double zoom) {
        setScale(zoom);
    }

    default double toPixelsFromPoints(double points) {
        // Point-to-pixel goes through twips, so it follows whatever scale and resolution the
        // implementation applies in toPixelsFromTwips.
        return toPixelsFromTwips(toTwipsFromPoints(points));
    }

    default double toPixels(double points) {
        return toPixelsFromPoints(points);
    }

    default double fromPixels(double pixels) {
        return toPointsFromPixels(pixels);
    }

    // Points of the model to pixels of the view.
    default double convert(double points) {
        return toPixelsFromPoints(points);
    }

    // Pixels of the view to points of the model.
    default double toModel(double pixels) {
        return toPointsFromPixels(pixels);
    }

    default double toView(double points) {
        return toPixelsFromPoints(points);
    }

    // Pixels on the screen to sheet points.
    default double toSheetUnits(double pixels) {
        return toPointsFromPixels(pixels);
    }

    default double toPoints(double value, DimensionType type) {
        switch (type) {
            case PIXELS:
                return toPointsFromPixels(value);
            case TWIPS:
                return toPointsFromTwips(value);
            case INCHES:
                // Inches use the constant directly rather than an abstract method: 2 inches gives
                // 2 × 72 = 144 points.
                return value * POINTS_PER_INCH;
            case CENTIMETERS:
                return toPointsFromCm(value);
            case MILLIMETERS:
                return toPointsFromMm(value);
            default:
                // POINTS reaches here and passes through unchanged.
                return value;
        }
    }

    default double fromPoints(double points, DimensionType type) {
        switch (type) {
            case PIXELS:
                return toPixelsFromPoints(points);
            case TWIPS:
                return toTwipsFromPoints(points);
            case INCHES:
                // Unlike toPoints, the inch case here goes through the implementation's
                // toInchFromPoints.
                return toInchFromPoints(points);
            case CENTIMETERS:
                return toCmFromPoints(points);
            case MILLIMETERS:
                return toMmFromPoints(points);
            default:
                return points;
        }
    }

    default double convert(double value, DimensionType from, DimensionType to) {
        // Equal units return the value untouched and skip both steps; otherwise, for example, 1
        // inch to millimeters becomes 72 points and then toMmFromPoints(72).
        return from == to ? value : fromPoints(toPoints(value, from), to);
    }
}
