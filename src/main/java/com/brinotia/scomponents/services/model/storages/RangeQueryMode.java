/*
 * Four ways to decide whether a stored key area matches a query area: each constant implements
 * compare, taking the query area first and the key area being checked second, and
 * KEY_CONTAINS_QUERY_AREA swaps the roles.
 */
package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.Address;

public enum RangeQueryMode {
    INTERSECT {
        @Override
        public boolean compare(final Address a, final Address b) {
            return a.intersect(b);
        }
    },
    QUERY_AREA_CONTAINS_KEY {
        @Override
        public boolean compare(final Address a, final Address b) {
            return a.contains(b);
        }
    },
    KEY_CONTAINS_QUERY_AREA {
        @Override
        public boolean compare(final Address a, final Address b) {
            return b.contains(a);
        }
    },
    EQUALS {
        @Override
        public boolean compare(final Address a, final Address b) {
            return a.equals(b);
        }
    },
    ;

    public abstract boolean compare(Address queryArea, Address keyAreaToCheck);
}
