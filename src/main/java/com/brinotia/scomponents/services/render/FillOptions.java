package com.brinotia.scomponents.services.render;

/**
 * How a data bar is filled: its fill, whether it appears animated, the share of the cell it covers
 * (0..1, which also scales the animation time) and whether it grows from its own left edge.
 */
public final class FillOptions {
    /**
     * The fields are final and no setter exists, but the Fill is shared, not copied.
     */
    private final Fill fill;
    private final boolean enabled;
    private final double angle;
    private final boolean wrap;

    public FillOptions(Fill fill, boolean enabled, double angle, boolean wrap) {
        this.fill = fill;
        this.enabled = enabled;
        this.angle = angle;
        this.wrap = wrap;
    }

    public Fill getFill() {
        return fill;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getAngle() {
        return angle;
    }

    public boolean isWrap() {
        return wrap;
    }
}
