package com.brinotia.scomponents.enums;

/**
 * Vertical position of text relative to its line.
 */
public enum FontAlignment {
    /**
     * BASELINE is normal text, neither raised nor lowered.
     */
    BASELINE,
    SUPERSCRIPT,
    SUBSCRIPT
}
