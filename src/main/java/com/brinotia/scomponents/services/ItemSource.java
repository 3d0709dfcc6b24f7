package com.brinotia.scomponents.services;

/**
 * Represents a source of config items for Registry
 * @param <TResult> type for created config item
 */
public interface ItemSource<TResult> {

    /**
     * Items are registered in array order. Items whose toString matches an earlier one are
     * skipped.
     */
    TResult[] getItems();
}
