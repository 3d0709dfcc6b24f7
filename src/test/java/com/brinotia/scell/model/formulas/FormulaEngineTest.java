/*
 * Checks formulas by typing text into cells, recalculating the workbook and reading back cell
 * values or the formula printed as text. setUp gives the first sheet 2, 3 and 4 in A1:A3 and gives
 * the second sheet, which formulas call Sheet2, 10 in B1. Each result call writes into D1 and
 * recalculates, so every later call replaces the formula of the one before. Values are compared as
 * String.valueOf of the raw value, so numbers read like "7.0" and a cell with no value reads
 * "null".
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.handlers.CellContentWriter;
import com.brinotia.scomponents.services.formulas.FormulasOptions;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;

import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Formulas as a user types them into cells: parsed, evaluated against the cells, printed back. */
class FormulaEngineTest {
    private Workbook2 book;
    private Sheet3 sheet;

    @BeforeEach
    void setUp() {
        book = SampleStyles.sampleWorkbook();
        sheet = book.addDefaultSheet();
        Sheet3 second = book.addDefaultSheet();
        type(sheet, "A1", "2");
        type(sheet, "A2", "3");
        type(sheet, "A3", "4");
        type(second, "B1", "10");
    }

    /**
     * Text that starts with "=" is stored as a formula and other text as a value, as the tests
     * below show.
     */
    private static void type(Sheet3 sheet, String cell, String text) {
        CellContentWriter.write(sheet, PointAddress.pointFromA1String(cell),
                RichStringBuilder.create().append(text, new Font("Calibri", 11.0)).build());
    }

    /** Types the formula into D1, recalculates the workbook and gives the value D1 shows. */
    private String result(String formula) {
        type(sheet, "D1", formula);
        FormulaRecalculator.recalculate(book, FormatDefaults.getFormulaEngine());
        return value("D1");
    }

    private String value(String cell) {
        // String.valueOf turns a Java null into "null" and a double into text with a decimal part,
        // which is why numeric results end in ".0".
        return String.valueOf(sheet.getCell(PointAddress.pointFromA1String(cell)).getValue().getValue());
    }

    private String printed(String cell) {
        PointAddress point = PointAddress.pointFromA1String(cell);
        // The printed form has no leading "=", puts spaces around operators and after argument
        // separators, and keeps sheet prefixes.
        return FormatDefaults.getFormulaEngine().formulaToText(book.getContext(), sheet.getCell(point).getFormula(), point);
    }

    @Test
    void evaluatesWhatIsTyped() {
        // Multiplication binds tighter: 2*3 gives 6, plus 1 gives 7.
        assertEquals("7.0", result("=1+2*3"));
        assertEquals("9.0", result("=(1+2)*3"));
        // Powers group from the left: (2^3)^2 is 8^2, or 64, whereas 2^(3^2) would be 512.
        assertEquals("64.0", result("=2^3^2"));
        assertEquals("9.0", result("=SUM(A1:A3)"));
        assertEquals("20.0", result("=Sheet2!B1*2"));
        // the cell at the formula's place on another sheet is not the formula's own cell
        type(book.getSheet("Sheet2"), "D1", "5");
        assertEquals("10.0", result("=Sheet2!D1*2"));
        // A1 is 2, which is above 1, and A2 is 3, which is not 0, so both tests hold and the first
        // branch is taken.
        assertEquals("big", result("=IF(AND(A1>1,A2<>0),\"big\",\"small\")"));
        // UPPER gives "AB" and LEN gives 3, and & joins them as text, with no ".0" on the number.
        assertEquals("AB3", result("=UPPER(\"ab\")&LEN(\"xyz\")"));
        // A number beyond the int range is joined in full, not in exponent form.
        assertEquals("N3000000000", result("=\"N\"&3000000000"));
        // a scalar on the left of a range keeps its side of the operator
        assertEquals("21.0", result("=SUM(10-A1:A3)"));
        // The result 0 shows that the first argument is taken as x and the second as y.
        assertEquals("0.0", result("=ATAN2(1,0)"));
        // an empty cell counts as blank (0), not as a bad reference
        assertEquals("1.0", result("=A9+1"));
        // Z9 on the second sheet was never written.
        assertEquals("true", result("=ISBLANK(Sheet2!Z9)"));
        // a blank cell compared with or joined to 0 is 0, not always TRUE
        assertEquals("true", result("=A9=0"));
        assertEquals("false", result("=A9<>0"));
        assertEquals("0", result("=A9&0"));
    }

    @Test
    void workdaysLeaveOutWeekends() {
        // 2024-01-01 is a Monday: two weeks hold ten workdays; the workday after Friday 2023-01-06 is Monday the 9th
        assertEquals("10.0", result("=NETWORKDAYS(DATE(2024,1,1),DATE(2024,1,14))"));
        // The holiday, Wednesday 3 January, is subtracted from the ten workdays.
        assertEquals("9.0", result("=NETWORKDAYS(DATE(2024,1,1),DATE(2024,1,14),DATE(2024,1,3))"));
        // Both sides go through DATE, so the test does not depend on how dates are stored as
        // numbers.
        assertEquals(result("=DATE(2023,1,9)"), result("=WORKDAY(DATE(2023,1,6),1)"));
        // Going back two workdays from Monday 9 January passes Friday the 6th and lands on
        // Thursday the 5th.
        assertEquals(result("=DATE(2023,1,5)"), result("=WORKDAY(DATE(2023,1,9),-2)"));
    }

    @Test
    void lookupsReadTheCellsOfTheirRange() {
        type(sheet, "B2", "three");
        // An exact match finds 3 in A2, and column 2 of that row is B2.
        assertEquals("three", result("=VLOOKUP(3,A1:B3,2,FALSE)"));
        assertEquals("3.0", result("=INDEX(A1:A3,2)"));
        // Only 3 and 4 are above 2, which gives 7.
        assertEquals("7.0", result("=SUMIF(A1:A3,\">2\")"));
        assertEquals("3.0", result("=SUMIF(A1:A3,3)"));
        assertEquals("1.0", result("=COUNTIF(A1:A3,3)"));
        // Every value except 3 counts: 2+4 gives 6.
        assertEquals("6.0", result("=SUMIF(A1:A3,\"<>3\")"));
        assertEquals("2.0", result("=COUNTIF(A1:A3,\"<>3\")"));
        type(sheet, "C2", "5");
        type(sheet, "C3", "6");
        // The criterion is tested on A1:A3, but the sums come from the same rows of C1:C3: rows 2
        // and 3 give 5+6 = 11.
        assertEquals("11.0", result("=SUMIF(A1:A3,\">2\",C1:C3)"));
        // A lookup range on another sheet reads that sheet's cells.
        assertEquals("10.0", result("=VLOOKUP(10,Sheet2!B1:B2,1,FALSE)"));
    }

    @Test
    void printsTheFormulaBack() {
        type(sheet, "D1", "=IF(Sheet2!B1>1,SUM(A1:A3),-1)");
        assertEquals("IF(Sheet2!B1 > 1, SUM(A1:A3), -1)", printed("D1"));
    }

    @Test
    void errorsAreCellValues() {
        assertEquals("#DIV/0!", result("=1/0"));
        assertEquals("#NAME?", result("=NOSUCHFUNCTION(1)"));
        assertEquals("#REF!", result("=Sheet9!A1"));
        // The union holds two areas, so area 3 does not exist.
        assertEquals("#REF!", result("=INDEX((A1:A2,A3),1,1,3)"));
        // an unparsable formula is kept as typed and shows an error
        assertEquals("#NAME?", result("=SUM(A1:A3"));
        // The printed text of an unparsable formula is the typed text without its "=".
        assertEquals("SUM(A1:A3", printed("D1"));
    }

    @Test
    void dependentCellsFollowTheirInput() {
        // C1 is typed before the cell it reads, and one full recalculation still orders the chain:
        // D1 = 2*10 = 20, then C1 = 21.
        type(sheet, "C1", "=D1+1");
        type(sheet, "D1", "=A1*10");
        FormulaRecalculator.recalculate(book, FormatDefaults.getFormulaEngine());
        assertEquals("21.0", value("C1"));

        // Changing the input and recalculating moves both links of the chain.
        type(sheet, "A1", "5");
        FormulaRecalculator.recalculate(book, FormatDefaults.getFormulaEngine());
        assertEquals("50.0", value("D1"));
        assertEquals("51.0", value("C1"));
    }

    @Test
    void circularReferencesIterateAsTheOptionsSay() {
        // Changes made to this options object take effect on later calls to book.recalculate.
        FormulasOptions options = book.getFormulasOptions();
        type(sheet, "C1", "=C1+1");
        type(sheet, "D1", "=C1*2");
        book.recalculate(true);
        // not iterated: the cell keeps its value (blank) and its dependents read it
        assertEquals("null", value("C1"));
        assertEquals("0.0", value("D1"));

        options.setIterate(true);
        options.setIterateCount(7);
        book.recalculate(true);
        // Starting from blank, seven iterations of +1 give 7, and D1 doubles it.
        assertEquals("7.0", value("C1"));
        assertEquals("14.0", value("D1"));
        book.recalculate(true);
        // A second recalculation goes on from 7 for seven more steps.
        assertEquals("14.0", value("C1"));

        // the iterations stop once no value changes by the delta: C1 is 1, 1.5, 1.75, ... and D1 moves twice as much
        options.setIterateCount(100);
        options.setIterateDelta(0.1);
        // No explicit recalculation is called, so typing alone evaluates the formula. The step
        // from 1.875 to 1.9375 still moves D1 by 0.125, above 0.1, so one more step runs; after it
        // C1 has moved by 0.03125 and D1 by 0.0625, both below the delta.
        type(sheet, "C1", "=C1/2+1");
        assertEquals("1.96875", value("C1"));
    }

    @Test
    void aLongChainReadBottomUpSettlesInOneRecalculation() {
        for (int row = 1; row < 2000; row++) {
            PointAddress cell = PointAddress.pointFromA1String("E" + row);
            // Each row r gets the formula E(r+1)+1 with a blank value, parsed at its own address.
            sheet.setCellValue(cell, new CellContent<>(BlankValue.getInstance(),
                    FormatDefaults.getFormulaEngine().parseA1(sheet.getSheetContext(), "E" + (row + 1) + "+1", cell)));
        }
        type(sheet, "E2000", "1");
        // E1 adds 1 once for each of the 1999 links above E2000: 1 + 1999 = 2000.
        assertEquals("2000.0", value("E1"));
    }

    @Test
    void manualCalculationWaitsForRecalculate() {
        book.getFormulasOptions().setCalculationMode(FormulasOptions.CalculationMode.MANUAL);
        type(sheet, "C1", "=A1*10");
        // In manual mode, typing stores the formula without evaluating it.
        assertEquals("null", value("C1"));
        book.recalculate(true);
        assertEquals("20.0", value("C1"));
        type(sheet, "A1", "5");
        // A1 changed, but C1 keeps 2*10 until the next recalculation.
        assertEquals("20.0", value("C1"));
        book.recalculate(true);
        assertEquals("50.0", value("C1"));
    }

    @Test
    void russianFormulasUseSemicolonsAndDecimalCommas() {
        // The engine is built for the Russian locale, which separates arguments with ";" and uses
        // "," as the decimal mark.
        FormulaEngine ru = SampleStyles.formulaModelFor(FormatDefaults.getFormatter(), new Locale("ru"));
        PointAddress d1 = PointAddress.pointFromA1String("D1");
        sheet.setCellValue(d1, new CellContent<>(BlankValue.getInstance(),
                ru.parseA1(sheet.getSheetContext(), "IF(A1>1;A1+0,5;0)", d1)));
        FormulaRecalculator.recalculate(book, ru);
        // A1 = 2 > 1, so the value is 2 + 0.5. The stored double prints the same whatever the
        // locale.
        assertEquals("2.5", value("D1"));
        assertEquals("IF(A1 > 1; A1 + 0,5; 0)", ru.formulaToText(book.getContext(), sheet.getCell(d1).getFormula(), d1));
    }
}
