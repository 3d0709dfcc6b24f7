/*
 * Writes the close-path command; it takes no coordinates, so the formatter is not used.
 */
package com.brinotia.scell.svg.path;

import com.brinotia.scell.svg.PathSegment;
import com.brinotia.scell.svg.entities.SvgFormatter;

/** Closes the current subpath: "Z". */
public final class ClosePath2 implements PathSegment {
    @Override
    public CharSequence format(SvgFormatter formatter) {
        return "Z";
    }
}
