package com.brinotia.scell.svg.entities;

/**
 * The value of a fill or stroke: a colour, a reference to a paint server, or none.
 */
public interface SvgPaint {
    /**
     * The opacity is not part of this text; SvgShape writes it as a separate attribute.
     */
    CharSequence format(SvgFormatter formatter);

    /** Opacity from 0 to 1 that goes with the paint. */
    default double getOpacity() {
        // At 1.0, SvgShape removes any opacity attribute rather than writing one.
        return 1.0;
    }
}
