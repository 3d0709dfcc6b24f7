package com.brinotia.scomponents.services.model;

/**
 * Properties of a column: its width in points, visibility and how the width was set.
 */
public interface ColumnInfo extends IndexedItem {
    double getWidth();

    boolean isCustomWidth();

    /**
     * ColumnData clears this when withWidth sets a custom width.
     */
    boolean isBestFit();
}
