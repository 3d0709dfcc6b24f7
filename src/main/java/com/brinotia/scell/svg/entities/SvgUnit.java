package com.brinotia.scell.svg.entities;

/**
 * Units of SVG lengths.
 */
public enum SvgUnit {
    /**
     * User units: the number is written with no suffix.
     */
    EMPTY(""),
    PIXELS("px"),
    POINTS("pt"),
    PERCENTAGE("%"),
    EM("em");

    private final String svgUnit;

    SvgUnit(String svgUnit) {
        this.svgUnit = svgUnit;
    }

    /** The unit's suffix in SVG ("" for user units). */
    public String getSvgUnit() {
        return svgUnit;
    }
}
