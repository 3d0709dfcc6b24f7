package com.brinotia.scomponents.enums;

/**
 * Underline styles. Menus match items by name prefix, so a longer name comes after its prefix.
 */
public enum Underline {
    /**
     * SINGLE stays before SINGLE_ACCOUNTING and DOUBLE before DOUBLE_ACCOUNTING; keep that order
     * when adding values.
     */
    NONE,
    SINGLE,
    DOUBLE,
    SINGLE_ACCOUNTING,
    DOUBLE_ACCOUNTING
}
