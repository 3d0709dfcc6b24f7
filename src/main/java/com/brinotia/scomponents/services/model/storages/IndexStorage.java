package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.IndexedItem;

import java.util.Optional;

/**
 * Items of the rows or columns of a sheet by their index, with the navigation over the visible ones.
 */
public interface IndexStorage<T extends IndexedItem> {
    /** The item at the index: the one stored or the default. */
    T getEntry(int index);

    /**
     * The highest index an item can have.
     */
    int getMaxIndex();

    /** The first visible index from the index on. */
    Optional<Integer> findNext(int index);

    /** The last visible index up to the index. */
    Optional<Integer> findPrevious(int index);

    /**
     * Same as findNext; an empty result means no visible index from there on.
     */
    default Optional<Integer> findNextVisible(int index) {
        return findNext(index);
    }

    default Optional<Integer> findPreviousVisible(int index) {
        return findPrevious(index);
    }
}
