package com.brinotia.scell.svg.path;

import com.brinotia.scell.svg.PathSegment;
import com.brinotia.scell.svg.entities.SvgFormatter;

/** Moves the pen to an absolute point: "M x y". */
public final class MoveSegment implements PathSegment {
    private final double x;
    private final double y;

    public MoveSegment(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public CharSequence format(SvgFormatter formatter) {
        // Absolute coordinates; this starts a new subpath.
        return "M " + formatter.formatNumber(x) + ' ' + formatter.formatNumber(y);
    }
}
