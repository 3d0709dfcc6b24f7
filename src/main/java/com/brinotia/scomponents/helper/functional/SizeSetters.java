/*
 * Supplies separate PropertySetters for width and for height, with the owner and value types
 * chosen by the caller.
 */
package com.brinotia.scomponents.helper.functional;

public interface SizeSetters {

    <TOwner, TValue> PropertySetters<TOwner, TValue> getWidthSetters();

    <TOwner, TValue> PropertySetters<TOwner, TValue> getHeightSetters();

}
