/*
 * Checks how Address reads and prints A1 and R1C1 references, rejects text that names no cell of
 * the sheet, and resolves sheet-qualified references through a HyperlinkSelectionContext. It also
 * checks containment, intersection, cutting, ordering and how ranges follow inserted or deleted
 * rows and columns. Most tests build addresses from text with the a1 helper and compare them with
 * values built by Address factory methods. The R1C1 test changes a static prefix setting and
 * restores it in a finally block so that later tests parse with the default letters.
 */
package com.brinotia.scomponents.services.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AddressTest {

    /**
     * Returns null for text that is not a valid reference, which the rejection test relies on.
     */
    private static Address a1(String text) {
        return Address.fromA1String(text);
    }

    @Test
    void readsAndPrintsA1References() {
        // Address.point takes the row first, so "b7" is row 7, column 2, and lowercase letters are
        // accepted.
        assertEquals(Address.point(7, 2), a1("b7"));
        assertEquals("AA10", a1("AA10").toA1String());
        // XFD1048576 is the last accepted cell; one column or one row further is rejected below.
        assertEquals("XFD1048576", a1("XFD1048576").toA1String());
        // corners are put in order
        assertEquals("A1:C3", a1("C3:A1").toA1String());
        // absolute references
        assertEquals(Address.point(7, 2), PointAddress.pointFromA1String("$B$7"));
        assertEquals("$B$7", Address.point(7, 2).toAbsoluteA1String());
        assertEquals("A:C", Address.parseAnyA1String("$A:C").getAddress().toA1String());
        assertEquals("2:5", Address.parseAnyA1String("2:5").getAddress().toA1String());
    }

    @Test
    void readsAndPrintsR1C1References() {
        assertEquals(Address.point(2, 3), Address.fromR1C1String("R2C3"));
        assertEquals(Address.point(2, 3), Address.fromR1C1String("r2c3"));
        // the mask of "$" signs keeps its meaning: a whole-column mask, and the row absolute in B$3
        assertEquals("$A:B", Address.toA1String(Address.columns(1, 2), Address.getA1TypeString("$A:B")));
        // The row is absolute and stays R3, while column B (2) relative to base 1 gives the offset
        // C[1].
        assertEquals("R3C[1]", Address.toR1C1String(a1("B3"), Address.getA1TypeString("B$3"), 1, 1));
        // The first argument replaces the column letter and the second the row letter, so "Z2K3"
        // means row 2, column 3.
        Address.setR1C1LocalizedPrefix("K", "Z");
        try {
            assertEquals(Address.point(2, 3), Address.fromR1C1String("Z2K3"));
        } finally {
            Address.setR1C1LocalizedPrefix("C", "R");
        }
    }

    @Test
    void rejectsWhatIsNoCellOfTheSheet() {
        // Each string must fail both the parser and isA1String: leading digit, row zero, column
        // past XFD, row past 1048576, four letters, sheet prefix.
        for (String text : new String[]{"", "1A", "A0", "XFE1", "A1048577", "ZZZZ1", "Sheet1!A1"}) {
            assertNull(a1(text), text);
            assertFalse(Address.isA1String(text), text);
        }
        assertNull(PointAddress.pointFromA1String("A1:B2"));
    }

    @Test
    void readsAndPrintsSheetQualifiedReferences() {
        // The stub resolves only "My Sheet" as id 2 and reports sheet 1 as active.
        HyperlinkSelectionContext sheets = new HyperlinkSelectionContext() {
            @Override
            public Optional<Integer> findSheetId(String sheetName) {
                return "My Sheet".equals(sheetName) ? Optional.of(2) : Optional.empty();
            }

            @Override
            public Optional<String> findSheetName(int sheetId) {
                return sheetId == 2 ? Optional.of("My Sheet") : Optional.empty();
            }

            @Override
            public int getActiveSheetId() {
                return 1;
            }
        };
        ReferenceFactory ref = ReferenceFactory.parse("'My Sheet'!$A$1:B2", sheets);
        assertEquals(2, ref.getSheetId());
        assertEquals(a1("A1:B2"), ref.getAddress());
        // Formatting prints the second corner as absolute even though it was relative in the
        // input.
        assertEquals("'My Sheet'!$A$1:$B$2", ref.format(sheets));
        // An unqualified reference falls back to the active sheet.
        assertEquals(1, ReferenceFactory.parse("C4", sheets).getSheetId());
        assertNull(ReferenceFactory.parse("Nowhere!A1", sheets));
        assertNull(ReferenceFactory.parse("'My Sheet'!A0", sheets));
    }

    @Test
    void rangeArithmetic() {
        Address square = a1("A1:D4");
        assertTrue(square.contains(a1("B2:D4")));
        assertFalse(square.contains(a1("B2:E4")));
        assertTrue(square.intersect(a1("D4:F9")));
        assertFalse(square.intersect(a1("E1")));
        // The overlap of A1:D4 and D4:F9 is the single shared corner D4.
        assertEquals(a1("D4"), square.intersectsIn(a1("D4:F9")));
        assertNull(square.intersectsIn(a1("E5")));

        // the rest of a range with a hole: the band above, the sides, the band below
        List<Address> rest = new ArrayList<>(square.cut(a1("B2:C3")));
        assertEquals(List.of(a1("A1:D1"), a1("A2:A3"), a1("D2:D3"), a1("A4:D4")), rest);
        // C3:F9 covers the lower right of the square, leaving the top band A1:D2 and the lower
        // left A3:B4.
        assertEquals(List.of(a1("A1:D2"), a1("A3:B4")), new ArrayList<>(square.cut(a1("C3:F9"))));
        assertEquals(List.of(square), new ArrayList<>(square.cut(a1("F6"))));
    }

    @Test
    void addressesSortTopToBottom() {
        List<Address> list = new ArrayList<>(List.of(a1("B2"), a1("A1:C3"), a1("A2"), a1("A1")));
        Collections.sort(list);
        // Ordering is by row first, then column; A1 comes before A1:C3 even though both start at
        // the same cell.
        assertEquals(List.of(a1("A1"), a1("A1:C3"), a1("A2"), a1("B2")), list);
    }

    @Test
    void rangesFollowInsertedAndDeletedRows() {
        Address rows4to5 = Address.rows(4, 5);
        // below the insertion: moves; across it: grows
        assertEquals(List.of(a1("B7:C8")), ShiftRanges.affectedRanges(rows4to5, a1("B5:C6"), ShiftingDirection.DOWN));
        assertEquals(List.of(a1("B3:C8")), ShiftRanges.affectedRanges(rows4to5, a1("B3:C6"), ShiftingDirection.DOWN));
        assertEquals(List.of(a1("B1:C2")), ShiftRanges.affectedRanges(rows4to5, a1("B1:C2"), ShiftingDirection.DOWN));
        // deleting: shrinks, or vanishes when all its rows go
        assertEquals(List.of(a1("B3:C4")), ShiftRanges.affectedRanges(rows4to5, a1("B3:C6"), ShiftingDirection.UP));
        assertEquals(List.of(), ShiftRanges.affectedRanges(rows4to5, a1("B4:C5"), ShiftingDirection.UP));
        // columns, and cells pushed beyond the sheet are cut off
        assertEquals(List.of(a1("D1:E1")), ShiftRanges.affectedRanges(Address.columns(1, 2), a1("B1:C1"), ShiftingDirection.RIGHT));
        // Two rows inserted at the top push the four last rows down by two; the two that would
        // pass MAX_ROW are dropped.
        assertEquals(List.of(Address.rows(Address.MAX_ROW - 1, Address.MAX_ROW).withColumns(1, 1)),
                ShiftRanges.affectedRanges(Address.rows(1, 2), a1("A1048573:A1048576"), ShiftingDirection.DOWN));
    }
}
