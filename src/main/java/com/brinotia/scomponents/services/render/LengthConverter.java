package com.brinotia.scomponents.services.render;

/**
 * Converts print lengths in model units to the inches files store.
 */
public class LengthConverter {
    private final double unitsPerInch;

    public LengthConverter() {
        this(UnitConverter.POINTS_PER_INCH);
    }

    public LengthConverter(double unitsPerInch) {
        this.unitsPerInch = unitsPerInch;
    }

    public double convert(double length) {
        // With the default 72 units per inch, 36 units give 0.5 inch.
        return length / unitsPerInch;
    }

    public double convertBack(double inches) {
        return inches * unitsPerInch;
    }
}
