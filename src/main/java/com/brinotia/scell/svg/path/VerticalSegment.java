package com.brinotia.scell.svg.path;

import com.brinotia.scell.svg.PathSegment;
import com.brinotia.scell.svg.entities.SvgFormatter;

/** A vertical line to an absolute y: "V y". */
public final class VerticalSegment implements PathSegment {
    private final double y;

    public VerticalSegment(double y) {
        this.y = y;
    }

    @Override
    public CharSequence format(SvgFormatter formatter) {
        // Absolute y; the current x stays unchanged.
        return "V " + formatter.formatNumber(y);
    }
}
