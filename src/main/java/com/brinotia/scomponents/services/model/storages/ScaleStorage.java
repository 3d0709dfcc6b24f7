package com.brinotia.scomponents.services.model.storages;

/**
 * The display scale of the screen, relative to the default PPI, shared by the whole application.
 */
public final class ScaleStorage {
    public static final ScaleStorage INSTANCE = new ScaleStorage();

    /**
     * Volatile so a scale set on one thread is seen by others; the two fields are not set as one
     * atomic step.
     */
    private volatile double scale = 1.0;
    private volatile boolean fromOs;

    private ScaleStorage() {
    }

    /**
     * @param scale  the screen PPI over the default PPI
     * @param fromOs whether the scale was found from the PPI the operating system reports
     */
    public void setScale(double scale, boolean fromOs) {
        // The negated comparison also rejects NaN, because every comparison with NaN is false.
        if (!(scale > 0) || Double.isInfinite(scale)) {
            throw new IllegalArgumentException("Invalid scale " + scale);
        }
        this.scale = scale;
        this.fromOs = fromOs;
    }

    public double getScale() {
        return scale;
    }

    public boolean isFromOs() {
        return fromOs;
    }

    public double scale(double value) {
        // With scale 1.5, a value of 10 becomes 15.
        return value * scale;
    }
}
