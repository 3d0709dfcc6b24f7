/*
 * Contract for resolving cell content, direct styles and column widths. Every call takes an
 * IntegerPair key, and all but hasStyles also take a column count, with a single address, or a
 * range when streaming cells.
 */
package com.brinotia.scell.model.document;

import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.Map;
import java.util.stream.Stream;

public interface StyleResolver {
    CellContent resolveCell(IntegerPair key, int columnsCount, PointAddress address);

    Stream<Map.Entry<PointAddress, CellContent>> streamCells(IntegerPair rangeKey, int columnsCount, Address range);

    DirectStyle resolveStyle(IntegerPair key, int columnsCount, PointAddress address);

    int[] getColumnWidths(int columnsCount, IntegerPair key);

    boolean hasStyles(IntegerPair key);
}
