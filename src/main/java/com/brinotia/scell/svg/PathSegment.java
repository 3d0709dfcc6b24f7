package com.brinotia.scell.svg;

import com.brinotia.scell.svg.entities.SvgFormatter;

/**
 * One command of SVG path data.
 */
public interface PathSegment {
    /**
     * The formatter is passed so a command writes its numbers like the attribute values are
     * written.
     */
    CharSequence format(SvgFormatter formatter);
}
