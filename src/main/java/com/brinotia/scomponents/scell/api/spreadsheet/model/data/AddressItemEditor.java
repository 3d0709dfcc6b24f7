/*
 * A function that takes a range address and an item and returns an item of the same type.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

import java.util.function.BiFunction;

public interface AddressItemEditor<TItem> extends BiFunction<IRangeAddress, TItem, TItem> {
}
