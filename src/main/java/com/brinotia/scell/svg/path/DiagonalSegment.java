/*
 * Writes an absolute line-to command; both coordinates go through the number formatting of the
 * formatter passed in, so their precision follows that formatter.
 */
package com.brinotia.scell.svg.path;

import com.brinotia.scell.svg.PathSegment;
import com.brinotia.scell.svg.entities.SvgFormatter;

/** A straight line to an absolute point: "L x y". */
public final class DiagonalSegment implements PathSegment {
    private final double x;
    private final double y;

    public DiagonalSegment(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public CharSequence format(SvgFormatter formatter) {
        return "L " + formatter.formatNumber(x) + ' ' + formatter.formatNumber(y);
    }
}
