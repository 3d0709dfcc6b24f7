/*
 * Exposes one PropertySetters instance for a given owner type and value type.
 */
package com.brinotia.scomponents.helper.functional;

public interface SettersProvider<TOwner, TValue> {


    PropertySetters<TOwner, TValue> getSetters();
}
