/*
 * Pairs an Address key with a value of any type through ValueEntry.
 */
package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.helper.ValueEntry;

public class AddressEntry<TValue> extends ValueEntry<Address, TValue> {
    public AddressEntry(Address address, TValue value) {
        super(address, value);
    }
}
