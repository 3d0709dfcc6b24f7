package com.brinotia.scomponents.services.model.printing;

/**
 * How a sheet is scaled when printed: by a percentage, or to fit a number of pages.
 */
public enum ScaleMode {
    /**
     * ADJUST_TO scales by a percentage; FIT_TO fits a number of pages.
     */
    ADJUST_TO,
    FIT_TO
}
