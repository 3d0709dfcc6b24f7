package com.brinotia.scomponents.services.render;

import com.brinotia.scomponents.services.model.geometry.AreaBounds;

/**
 * A data bar to draw: the area it covers and how it is filled.
 */
public final class DataBarInfo {
    private final AreaBounds areaBounds;
    private final FillOptions fillOptions;

    /**
     * Neither argument is checked; both are returned as given.
     */
    public DataBarInfo(AreaBounds areaBounds, FillOptions fillOptions) {
        this.areaBounds = areaBounds;
        this.fillOptions = fillOptions;
    }

    public AreaBounds getAreaBounds() {
        return areaBounds;
    }

    public FillOptions getFillOptions() {
        return fillOptions;
    }
}
