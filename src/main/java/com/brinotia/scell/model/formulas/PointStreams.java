/*
 * Builds and formats cell points. It shifts a point by an offset, streams every point of a
 * rectangle row by row, and rewrites a colon-separated range of cell names with a $ before each
 * column part and each row part.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.helper.SheetValidator;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.ReferenceOffset;

import java.util.stream.IntStream;
import java.util.stream.Stream;

public final class PointStreams {

    private PointStreams() {
    }

    /**
     * Adds the offset's rows to the row index and its columns to the column index, with no bounds
     * check.
     */
    public static PointAddress offsetPoint(PointAddress point, ReferenceOffset offset) {
        return Address.point(point.getRowIndex() + offset.getRows(), point.getColumnIndex() + offset.getColumns());
    }

    /**
     * Both bounds are inclusive and the order is row-major: 1,1,2,2 yields (1,1), (1,2), (2,1),
     * (2,2). If top > bottom or left > right, the stream is empty.
     */
    public static Stream<PointAddress> pointsInRect(int top, int left, int bottom, int right) {
        return IntStream.rangeClosed(top, bottom)
                .mapToObj(row -> row)
                .flatMap(row -> IntStream.rangeClosed(left, right).mapToObj(col -> Address.point(row, col)));
    }

    public static Stream<PointAddress> pointsOf(Address addr) {
        return pointsInRect(addr.getTop(), addr.getLeft(), addr.getBottom(), addr.getRight());
    }

    /**
     * Each part is split at SheetValidator.indexOfFirstDigit into a column and a row part. For
     * example, "A1:B2" becomes "$A$1:$B$2".
     */
    public static String wrapRangeParts(String range) {
        final String[] cellNames = range.split(":");
        final StringBuilder sb = new StringBuilder();
        for (int i = 0, l = cellNames.length; i < l; ++i) {
            String s = cellNames[i];
            int idx = SheetValidator.indexOfFirstDigit(s);
            String columnPart = s.substring(0, idx);
            String rowPart = s.substring(idx);
            sb.append("$").append(columnPart).append("$").append(rowPart);
            // Colons go only between parts, so no colon trails the result.
            if (i < l - 1) sb.append(":");
        }
        return sb.toString();
    }
}
