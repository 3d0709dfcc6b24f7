/*
 * Pairs each coordinate-system constant with the exact string that is written as the attribute
 * value.
 */
package com.brinotia.scell.svg.gradient;

/**
 * Coordinate systems of pattern and gradient attributes.
 */
public enum SystemCoordinateUnits {
    USER_SPACE_ON_USE("userSpaceOnUse"),
    OBJECT_BOUNDING_BOX("objectBoundingBox");

    private final String svgValue;

    SystemCoordinateUnits(String svgValue) {
        this.svgValue = svgValue;
    }

    public String getSvgValue() {
        return svgValue;
    }
}
