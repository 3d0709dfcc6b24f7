package com.brinotia.scomponents.services.model;

import java.util.Iterator;

/**
 * Iterator over the cells of an address that also tells the position of the last returned cell.
 */
public interface CellIterator<T> extends Iterator<T> {
    /**
     * Position of the cell last returned by next().
     */
    int getRow();

    int getColumn();
}
