/*
 * Returns the stored rules that intersect a range, keyed by each rule's priority in storage.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel;

import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.model.Address;

import java.util.Map;

public interface ICfStorage {
    Map<Integer, AddressedRule> getIntersected(Address range);
}
