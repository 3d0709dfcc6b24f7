/*
 * Two-way mapping between items and their text labels.
 */
package com.brinotia.scomponents.mvvm.common;

public interface LabelConverter<TItem> {
    String toLabel(TItem item);
    TItem fromLabel(String label);
}
