package com.brinotia.scomponents.enums;

/**
 * Which theme font a font follows.
 */
public enum FontSchemeType {
    /**
     * NONE means the font follows no theme font.
     */
    NONE,
    MAJOR,
    MINOR
}
