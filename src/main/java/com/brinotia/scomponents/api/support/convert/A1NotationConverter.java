/*
 * Translates range addresses between the API interface and the model's Address type field for
 * field, and parses A1 text into a model address, throwing when the text cannot be parsed.
 */
package com.brinotia.scomponents.api.support.convert;

import com.brinotia.scomponents.api.model.impl.RangeAddressImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

/**
 * Converts between the API range addresses and the model addresses (both 1-based).
 */
public final class A1NotationConverter {

    private A1NotationConverter() {
    }

    public static Address toAddress(final IRangeAddress range) {
        // Arguments go in the order top row, left column, bottom row, right column, and no index
        // is shifted.
        return Address.address(range.getTopRowNumber(), range.getLeftColumnNumber(),
                range.getBottomRowNumber(), range.getRightColumnNumber());
    }

    public static Address toRectangleAddress(final IRangeAddress range) {
        // Gives the same result as toAddress.
        return toAddress(range);
    }

    public static IRangeAddress toRangeAddress(final Address address) {
        return new RangeAddressImpl(address.getTop(), address.getLeft(), address.getBottom(), address.getRight());
    }

    public static PointAddress toPointAddress(final int row, final int column) {
        return Address.point(row, column);
    }

    public static Address parseAddress(final String a1) {
        final Address address = Address.fromA1String(a1);
        // fromA1String returns null for text it cannot parse; that null becomes an
        // IllegalArgumentException that names the input.
        if (address == null) {
            throw new IllegalArgumentException("Not an A1 address: " + a1);
        }
        return address;
    }

    public static Address parseA1(final String a1) {
        return parseAddress(a1);
    }
}
