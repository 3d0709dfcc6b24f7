package com.brinotia.scell.svg.path;

import com.brinotia.scell.svg.PathSegment;
import com.brinotia.scell.svg.entities.SvgFormatter;

/** A horizontal line to an absolute x: "H x". */
public final class HorizontalSegment implements PathSegment {
    private final double x;

    public HorizontalSegment(double x) {
        this.x = x;
    }

    @Override
    public CharSequence format(SvgFormatter formatter) {
        // Absolute x; the current y stays unchanged.
        return "H " + formatter.formatNumber(x);
    }
}
