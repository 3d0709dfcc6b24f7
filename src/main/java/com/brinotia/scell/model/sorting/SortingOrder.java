package com.brinotia.scell.model.sorting;

/**
 * The direction rows are sorted in.
 */
public enum SortingOrder {
    ASCENDING,
    /**
     * Reverses the value order only; empty keys stay last either way.
     */
    DESCENDING
}
