/*
 * Pairs the per-area references of a multi-level category formula with their cached labels; both
 * are fixed when the object is built.
 */
package com.brinotia.scomponents.services.model.drawing.chart.common;

import com.brinotia.scomponents.services.model.ReferenceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multi-level category reference: one reference per area of the formula, with the cached labels.
 */
public final class MultiLevelReference {
    private final List<ReferenceFactory> references;
    private final MultiLevelData cache;

    public MultiLevelReference(List<ReferenceFactory> references, MultiLevelData cache) {
        // Copies the given list before wrapping it, so later changes to the caller's list do not
        // show here; a null list throws, while a null cache is stored as is.
        this.references = Collections.unmodifiableList(new ArrayList<>(references));
        this.cache = cache;
    }

    public List<ReferenceFactory> getReferences() {
        return references;
    }

    public MultiLevelData getCache() {
        return cache;
    }
}
