package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.model.storages.IndexStorage;

import java.util.Optional;

/**
 * Converts between model indexes (row or column numbers) and view indexes (positions counting only
 * the visible rows or columns, as the scroll bars do).
 */
public interface IndexConverter extends IndexStorage<IndexedItem> {
    /** The model index shown at the view position; positions past the last visible one are clamped. */
    int toModelIndex(int viewIndex);

    /** The view position of the model index: the count of visible indexes up to it. */
    int toViewIndex(int modelIndex);

    /** The index itself when visible, else the next visible one. */
    default Optional<Integer> findByIndex(int index) {
        // Indexes start at 1.
        if (index < 1 || index > getMaxIndex()) {
            return Optional.empty();
        }
        return findNext(index);
    }

    /** The model index at the view position, if there is one. */
    default Optional<Integer> findByPosition(int position) {
        // The upper bound is the count of visible indexes, so toModelIndex never clamps here.
        // Example: indexes 1 to 5 with 3 hidden give positions 1 to 4, and position 3 maps to 4.
        if (position < 1 || position > toViewIndex(getMaxIndex())) {
            return Optional.empty();
        }
        return Optional.of(toModelIndex(position));
    }
}
