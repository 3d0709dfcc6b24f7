package com.brinotia.scomponents.enums;

public enum VerticalAlignment {
    DEFAULT,
    TOP,
    CENTER,
    BOTTOM,
    JUSTIFY,
    DISTRIBUTED;

    /** Bottom is also where text goes when no vertical alignment is set. */
    public boolean isBottom() {
        // DEFAULT counts as bottom, so comparing with BOTTOM directly misses an unset alignment.
        return this == BOTTOM || this == DEFAULT;
    }
}
