package com.brinotia.scomponents.services.model.drawing.chart.common;

import com.brinotia.scomponents.services.model.ReferenceFactory;

/**
 * A data reference read from a file (c:numRef / c:strRef) with the cache stored there.
 */
public class CachedReference extends DataReference {

    public CachedReference(ReferenceFactory reference, DataCache cache) {
        super(reference, cache);
    }

    public ReferenceFactory getReference() {
        // Same value as getAddress.
        return getAddress();
    }
}
