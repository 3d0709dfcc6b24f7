package com.brinotia.scell.menu;

/**
 * The menu layouts for the widths of the main window, from the narrowest.
 */
public enum MenuSize {
    /**
     * Keep the constants ordered from the narrowest width to the widest.
     */
    SMALLEST,
    SMALL,
    AVERAGE,
    LARGEST
}
