/*
 * Horizontal text placements; DEFAULT, GENERAL and AUTO are kept as separate constants.
 */
package com.brinotia.scomponents.enums;

public enum HorizontalAlignment {
    DEFAULT,
    GENERAL,
    AUTO,
    LEFT,
    CENTER,
    RIGHT,
    FILL,
    JUSTIFY,
    CENTER_CONTINUOUS,
    DISTRIBUTED
}
