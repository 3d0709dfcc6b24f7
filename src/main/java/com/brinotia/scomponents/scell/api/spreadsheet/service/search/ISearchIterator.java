package com.brinotia.scomponents.scell.api.spreadsheet.service.search;

import java.util.Iterator;
import java.util.Optional;

/**
 * Stores search iteration state.
 */
public interface ISearchIterator extends Iterator<ISearchResultItem> {
    /**
     * Do next or from start if no more elements.
     * <p>
     * Essential difference to {@link ISearchIterator#next()} method is that empty iterator can also return value.
     * @return next search item or empty value if no elements.
     */
    Optional<ISearchResultItem> getNextOrFromStart();

    /**
     * Get current cell address and value.
     */
    ISearchResultItem current();

    /**
     * Check previous element.
     */
    boolean hasPrevious();

    /**
     * Get iterator pointing to previous cell.
     */
    ISearchResultItem previous();

    /**
     * Reset iterator to start of search.
     */
    void reset();

    /**
     * Checks can replace action be applied.
     *
     * @return 'true' if can be replaced, otherwise 'false'.
     */
    boolean isReplaceSupported();

    /**
     * If searchTarget is equal to RAW_VALUES and matching cell contains string then replace cell value to provided.
     *
     * @param toReplace to replace.
     */
    void replace(String toReplace);

    /**
     * If searchTarget is equal to RAW_VALUES and matching cell contains string then replace to provided for all
     * matched searchable elements.
     *
     * @param toReplace to replace.
     */
    void replaceRemaining(String toReplace);
}
