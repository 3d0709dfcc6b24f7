package com.brinotia.scell.svg.entities;

/**
 * An attribute of an SVG element: its name and its value as the formatter writes it.
 */
public interface SvgNode {
    /**
     * A null result makes SvgWriter leave the attribute out entirely.
     */
    String format(SvgFormatter formatter);

    /**
     * Used as written, with no escaping, as the attribute name in the output.
     */
    String getAttributeName();
}
