/*
 * Read-only view of a rectangle of cells: its four bounds, its size and shape tests, containment
 * and intersection checks, its A1 text, and a builder obtained from the address.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.address;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;

/**
 * Rectangular range of cells; row and column numbers are 1-based.
 */
public interface IRangeAddress {

    int getTopRowNumber();

    int getLeftColumnNumber();

    int getRightColumnNumber();

    int getBottomRowNumber();

    boolean isSingleCell();

    boolean isAll();

    String toA1String();

    int getWidth();

    int getHeight();

    boolean contains(IRangeAddress address);

    boolean intersects(IRangeAddress address);

    IRangeAddressBuilder createBuilder();
}
