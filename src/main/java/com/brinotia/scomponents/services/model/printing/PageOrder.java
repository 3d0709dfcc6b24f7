package com.brinotia.scomponents.services.model.printing;

/**
 * Order in which the pages of a sheet are printed.
 */
public enum PageOrder {
    /**
     * The names tell which way the grid of pages is walked first.
     */
    DOWN_THEN_OVER,
    OVER_THEN_DOWN
}
