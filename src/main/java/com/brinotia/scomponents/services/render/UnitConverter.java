package com.brinotia.scomponents.services.render;

/**
 * Converts print lengths given in inches (as files store them) to model units and back.
 */
public class UnitConverter {
    public static final double POINTS_PER_INCH = 72.0;

    private final double unitsPerInch;

    public UnitConverter() {
        this(POINTS_PER_INCH);
    }

    public UnitConverter(double unitsPerInch) {
        this.unitsPerInch = unitsPerInch;
    }

    public double fromInches(double inches) {
        // At the default 72, 0.5 inch is 36 units.
        return inches * unitsPerInch;
    }

    public double toInches(double units) {
        return units / unitsPerInch;
    }

    /**
     * Model units per inch, not screen dots per inch.
     */
    public double getResolution() {
        return unitsPerInch;
    }
}
