package com.brinotia.scomponents.services.model.drawing.chart.common;

import com.brinotia.scomponents.services.model.ReferenceFactory;

/**
 * A reference to the cells holding chart data, with the values cached for it (may be null).
 */
public class DataReference {
    private final ReferenceFactory address;
    private final DataCache cache;

    public DataReference(ReferenceFactory address, DataCache cache) {
        this.address = address;
        // The cache may be null when none was stored.
        this.cache = cache;
    }

    public ReferenceFactory getAddress() {
        return address;
    }

    public DataCache getCache() {
        return cache;
    }

    /**
     * GetStrCache and getNumCache return the same cache; whether it holds text or numbers depends
     * on what was read.
     */
    public DataCache getStrCache() {
        return cache;
    }

    public DataCache getNumCache() {
        return cache;
    }
}
