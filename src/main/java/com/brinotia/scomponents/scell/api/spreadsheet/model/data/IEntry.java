/*
 * A generic key and value pair, read through two getters.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

public interface IEntry<TKey, TValue> {
    TKey getKey();

    TValue getValue();
}
