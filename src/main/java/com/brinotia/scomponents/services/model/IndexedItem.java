package com.brinotia.scomponents.services.model;

/**
 * An item stored for a row or a column index.
 */
public interface IndexedItem {
    boolean isHidden();

    /**
     * Always the negation of isHidden; implementations define only isHidden.
     */
    default boolean isVisible() {
        return !isHidden();
    }
}
