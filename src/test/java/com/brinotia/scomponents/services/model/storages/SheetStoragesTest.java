/*
 * Tests two per-sheet storages. CellsStorage holds merged areas and keeps them disjoint by letting
 * a new area replace each area it overlaps; it looks areas up by containment either way or by
 * intersection. StyleStorage answers a cell's style from the most specific setting: cell, then
 * row, then column, then the default.
 */
package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class SheetStoragesTest {

    private static Address a1(String text) {
        return Address.fromA1String(text);
    }

    @Test
    void mergedAreasNeverOverlap() {
        CellsStorage merged = new CellsStorage();
        merged.add(a1("A1:B2"));
        merged.add(a1("D1:E2"));
        merged.add(a1("B2:D3")); // takes the place of both areas it touches
        // A1:B2 overlaps the new area at B2 and D1:E2 at D2:D3, so only B2:D3 is left.
        assertEquals(List.of(a1("B2:D3")), merged.stream().collect(Collectors.toList()));

        assertEquals(a1("B2:D3"), merged.findRange(a1("C3"), RangeQueryMode.KEY_CONTAINS_QUERY_AREA));
        // C3:C4 reaches row 4, outside B2:D3, so no stored area contains it, although INTERSECT
        // still finds the area.
        assertNull(merged.findRange(a1("C3:C4"), RangeQueryMode.KEY_CONTAINS_QUERY_AREA));
        assertEquals(a1("B2:D3"), merged.findRange(a1("C3:C4"), RangeQueryMode.INTERSECT));
        assertEquals(a1("B2:D3"), merged.findRange(a1("A1:Z9"), RangeQueryMode.QUERY_AREA_CONTAINS_KEY));

        // Putting false for a stored area removes it.
        merged.put(a1("B2:D3"), false);
        assertEquals(0, merged.size());
    }

    @Test
    void cellStyleWinsOverRowOverColumnOverDefault() {
        DirectStyle base = SampleStyles.createDefaultStyle();
        DirectStyle column = base.withFontSize(20);
        DirectStyle row = base.withFontSize(30);
        DirectStyle cell = base.withFontSize(40);
        StyleStorage styles = new StyleStorage(base);

        styles.setStyle(Address.column(2), column);
        styles.setStyle(Address.row(3), row);
        styles.setStyle(a1("B3"), cell);

        // B3 is row 3, column 2, where cell, row and column styles all apply; assertSame shows the
        // cell style's own instance is returned.
        assertSame(cell, styles.getStyle(Address.point(3, 2)));
        assertSame(row, styles.getStyle(Address.point(3, 5)));
        assertSame(column, styles.getStyle(Address.point(9, 2)));
        // Row 9, column 5 has neither a row nor a column style, so the storage's base style is
        // returned.
        assertSame(base, styles.getStyle(Address.point(9, 5)));
    }
}
