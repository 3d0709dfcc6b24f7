/*
 * Exercises Shifter, which inserts or deletes whole rows and columns, or cells given as an
 * address, on one sheet and rewrites the formulas that name the moved cells, including formulas on
 * other sheets of the workbook. Cells are typed through CellContentWriter as a user would, so text
 * starting with = becomes a formula. Each check prints a formula relative to its cell, followed by
 * its current value. Besides formulas, the tests follow values, merged areas and styles through
 * the shifts, and one test drives ReferenceShifter directly for a cut-and-paste move.
 */
package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.handlers.CellContentWriter;
import com.brinotia.scomponents.services.formulas.expr.references.ReferenceShifter;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.ReferenceOffset;
import com.brinotia.scomponents.services.model.storages.StyleStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class ShifterTest {

    private static PointAddress cell(String a1) {
        return PointAddress.pointFromA1String(a1);
    }

    /**
     * Gives null when the sheet has no cell there, which lets tests assert that a cell has been
     * shifted away.
     */
    private static String text(Sheet3 sheet, String a1) {
        return sheet.getCell(cell(a1)) == null ? null : String.valueOf(sheet.getCell(cell(a1)).getValue().getValue());
    }

    /**
     * Sorted so that the expected list does not depend on the order in which the sheet stores its
     * merges.
     */
    private static List<String> merges(Sheet3 sheet) {
        return sheet.getMergedAreas().stream().sorted().map(Address::toA1String).collect(Collectors.toList());
    }

    private static void type(Sheet3 sheet, String a1, String text) {
        CellContentWriter.write(sheet, cell(a1), RichStringBuilder.create().append(text, new Font("Calibri", 11.0)).build());
    }

    /**
     * Prints the formula relative to its own cell and appends the value, giving strings such as A8
     * = 7.0.
     */
    private static String formula(Sheet3 sheet, String a1) {
        return FormatDefaults.getFormulaEngine().formulaToText(sheet.getContext().getContext(), sheet.getCell(cell(a1)).getFormula(), cell(a1))
                + " = " + text(sheet, a1);
    }

    @Test
    void formulasFollowTheCellsTheyName() {
        Workbook2 book = SampleStyles.sampleWorkbook();
        Sheet3 sheet = book.addDefaultSheet();
        Sheet3 other = book.addDefaultSheet();
        for (int row = 1; row <= 8; row++) {
            type(sheet, "A" + row, String.valueOf(row));
        }
        type(sheet, "B1", "=A7");
        type(sheet, "A9", "=SUM(A5:A8)");
        type(sheet, "A10", "=B1");
        type(other, "A1", "=Sheet1!A8*2");

        // Rows count from 1. One row inserted at row 3 moves A3 and everything below it down one
        // row. A7 becomes A8, SUM(A5:A8) becomes SUM(A6:A9) with 5+6+7+8 = 26, and the formula
        // cells in A9 and A10 move to A10 and A11. B1 lies above the band and stays where it is.
        new Shifter(sheet).insertRows(3, 1);
        assertEquals("A8 = 7.0", formula(sheet, "B1"));
        assertEquals("SUM(A6:A9) = 26.0", formula(sheet, "A10"));
        assertEquals("B1 = 7.0", formula(sheet, "A11"));
        assertEquals("Sheet1!A9 * 2 = 16.0", formula(other, "A1"));

        // Deleting the inserted row 3 puts every reference and formula cell back where it was.
        new Shifter(sheet).deleteRows(3, 1);
        assertEquals("A7 = 7.0", formula(sheet, "B1"));
        assertEquals("B1 = 7.0", formula(sheet, "A10"));
    }

    @Test
    void insertingCellsKeepsAReferenceOfAnotherSheetToTheSamePlace() {
        Workbook2 book = SampleStyles.sampleWorkbook();
        Sheet3 sheet = book.addDefaultSheet();
        Sheet3 other = book.addDefaultSheet();
        type(sheet, "A2", "2");
        type(sheet, "C9", "9");
        type(other, "A2", "=Sheet1!A2+Sheet1!C9");

        // Only column C from row 3 down moves, so Sheet1!A2 keeps its place and C9 becomes C10; 2
        // + 9 = 11.
        new Shifter(sheet).insertRows(Address.fromA1String("C3:C3"));
        assertEquals("Sheet1!A2 + Sheet1!C10 = 11.0", formula(other, "A2"));
    }

    @Test
    void rangesWithOneEdgeInTheShiftedBandGrowAndShrink() {
        Sheet3 sheet = SampleStyles.sampleWorkbook().addDefaultSheet();
        for (int row = 1; row <= 8; row++) {
            type(sheet, "A" + row, String.valueOf(row));
        }
        type(sheet, "A9", "=SUM(A1:A8)");
        type(sheet, "A10", "=$A$9*2");
        type(sheet, "C1", "=SUM($A$2:B8)");

        new Shifter(sheet).insertRows(3, 1);
        // A1:A8 keeps its top edge above row 3 and only its bottom edge moves, giving A1:A9, where
        // 1 to 8 sum to 36. The absolute $A$9 moves as well, so A11 doubles 36 to 72.
        assertEquals("SUM(A1:A9) = 36.0", formula(sheet, "A10"));
        assertEquals("$A$10 * 2 = 72.0", formula(sheet, "A11"));
        // $A$2:B9 sums A2 to A9, which hold 2 to 8 after the blank row, giving 35.
        assertEquals("SUM($A$2:B9) = 35.0", formula(sheet, "C1"));

        new Shifter(sheet).deleteRows(3, 2);
        // Rows 3 and 4 go: the blank inserted row and the row holding 3. The range shrinks by two,
        // and the remaining 1, 2 and 4 to 8 add up to 33.
        assertEquals("SUM(A1:A7) = 33.0", formula(sheet, "A8"));

        // cells shifted down in column A only: a range reaching into column B is left as it is
        new Shifter(sheet).insertRows(Address.fromA1String("A2"));
        assertEquals("SUM(A1:A8) = 33.0", formula(sheet, "A9"));
        // After the shift in column A, A2 is empty and A3 to A7 hold 2, 4, 5, 6 and 7, so the
        // unchanged range now sums to 24.
        assertEquals("SUM($A$2:B7) = 24.0", formula(sheet, "C1"));
    }

    @Test
    void entireColumnsAndRowsGrowShrinkAndMove() {
        Sheet3 sheet = SampleStyles.sampleWorkbook().addDefaultSheet();
        type(sheet, "A1", "1");
        type(sheet, "B1", "2");
        type(sheet, "A2", "5");
        type(sheet, "E1", "=SUM(A:B)");
        type(sheet, "E2", "=SUM(B:B)");
        type(sheet, "G10", "=SUM(1:2)");

        new Shifter(sheet).insertColumns(2, 1);
        // A column inserted at B moves the right edge of A:B to C and moves B:B to C:C; the sum is
        // 1 + 2 + 5 = 8.
        assertEquals("SUM(A:C) = 8.0", formula(sheet, "F1"));
        assertEquals("SUM(C:C) = 2.0", formula(sheet, "F2"));
        // Rows 1 and 2 include the formula cells F1 and F2 themselves, so the row sum is 1 + 2 + 5
        // + 8 + 2 = 18.
        assertEquals("SUM(1:2) = 18.0", formula(sheet, "H10"));

        new Shifter(sheet).insertRows(2, 1);
        assertEquals("SUM(A:C) = 8.0", formula(sheet, "F1"));
        assertEquals("SUM(1:3) = 18.0", formula(sheet, "H11"));

        new Shifter(sheet).deleteColumns(3, 1);
        // Deleting column C takes the 2 out of A:C, leaving 1 + 5 = 6. Nothing is left of C:C, so
        // that reference becomes #REF!.
        assertEquals("SUM(A:B) = 6.0", formula(sheet, "E1"));
        assertEquals("SUM(#REF!) = #REF!", formula(sheet, "E3"));
    }

    @Test
    void deletingAllCellsOfARangeOrCellGivesRef() {
        Sheet3 sheet = SampleStyles.sampleWorkbook().addDefaultSheet();
        type(sheet, "B1", "1");
        type(sheet, "C1", "2");
        type(sheet, "D1", "4");
        type(sheet, "E1", "8");
        type(sheet, "A2", "=SUM(B1:C1)");
        type(sheet, "A3", "=SUM(C1:E1)");
        type(sheet, "A4", "=B1+$E$1");

        // Columns B and C are removed. B1:C1 lies wholly inside them and becomes #REF!. C1:E1
        // keeps D and E, which are now B and C, for 4 + 8 = 12. The single cell B1 turns into
        // #REF!, while $E$1 moves to $C$1.
        new Shifter(sheet).deleteColumns(2, 2);
        assertEquals("SUM(#REF!) = #REF!", formula(sheet, "A2"));
        assertEquals("SUM(B1:C1) = 12.0", formula(sheet, "A3"));
        assertEquals("#REF! + $C$1 = #REF!", formula(sheet, "A4"));
    }

    @Test
    void aCutMoveLeavesARangeOnlyPartlyInTheMovedArea() {
        Sheet3 sheet = SampleStyles.sampleWorkbook().addDefaultSheet();
        type(sheet, "B9", "=SUM(A1:A8)+SUM(A5:A6)");
        Formula formula = sheet.getCell(cell("B9")).getFormula();

        // A5:A8 cut and pasted two rows down
        ReferenceShifter move = new ReferenceShifter(sheet.getId(), sheet.getId(), sheet.getId(), cell("B9"),
                Address.fromA1String("A5:A8"), new ReferenceOffset(0, 2), false);
        // The shifted expression is printed from a copy made by withExpr, so the formula stored in
        // B9 is not changed by this check.
        assertEquals("SUM(A1:A8) + SUM(A7:A8)", FormatDefaults.getFormulaEngine().formulaToText(
                sheet.getContext().getContext(), formula.withExpr(formula.getExpr().accept(move)), cell("B9")));
    }

    @Test
    void insertingAndDeletingRowsMovesCellsAndMerges() {
        Sheet3 sheet = SampleStyles.sampleSheet();
        sheet.setCellValue(cell("B3"), SampleStyles.stringCellFrom("above"));
        sheet.setCellValue(cell("B10"), SampleStyles.stringCellFrom("below"));
        sheet.mergeRange(Address.fromA1String("E2:F4"));
        sheet.mergeRange(Address.fromA1String("B5:C6"));
        DirectStyle big = sheet.getDefaultStyle().withFontSize(30);
        sheet.getStorages().getStyleStorage().setStyle(Address.fromA1String("D10"), big);

        // Two rows are inserted at row 4. B3 stays, and E2:F4 reaches into the band and grows to
        // E2:F6. B5:C6 lies below and moves to B7:C8. The style set on D10 follows to D12 as the
        // same object.
        new Shifter(sheet).insertRows(4, 2);
        assertEquals("above", text(sheet, "B3"));
        assertNull(text(sheet, "B4"));
        assertNull(text(sheet, "B5"));
        assertEquals("below", text(sheet, "B12"));
        assertNull(text(sheet, "B10"));
        assertEquals(List.of("E2:F6", "B7:C8"), merges(sheet));
        assertSame(big, sheet.getStyle(cell("D12")));

        // Rows 2 to 6 go. E2:F6 lies wholly inside them, B7:C8 moves up five rows to B2:C3, and
        // B12 moves to B7.
        new Shifter(sheet).deleteRows(2, 5);
        assertEquals("below", text(sheet, "B7"));
        assertNull(text(sheet, "B3"));
        // a merge losing some of its rows shrinks, one losing them all goes
        assertEquals(List.of("B2:C3"), merges(sheet));
    }

    @Test
    void deletingACellKeepsTheStylesOfTheCellsBesideIt() {
        Sheet3 sheet = SampleStyles.sampleWorkbook().addDefaultSheet();
        StyleStorage styles = sheet.getStorages().getStyleStorage();
        DirectStyle big = sheet.getDefaultStyle().withFontSize(30);
        // C1 and C2 carry their own style on top of a column style and a row style. Deleting B2
        // shifts only column B up, and deleting B3 shifts only row 3 left, so the big style must
        // stay on C1 and C2.
        styles.setStyle(Address.columns(2, 4), sheet.getDefaultStyle().withFontSize(14));
        styles.setStyle(Address.rows(1, 3), sheet.getDefaultStyle().withFontSize(20));
        styles.setStyle(Address.fromA1String("C1"), big);
        styles.setStyle(Address.fromA1String("C2"), big);

        new Shifter(sheet).deleteRows(Address.fromA1String("B2"));
        assertSame(big, sheet.getStyle(cell("C1")));
        new Shifter(sheet).deleteColumns(Address.fromA1String("B3"));
        assertSame(big, sheet.getStyle(cell("C2")));
    }
}
