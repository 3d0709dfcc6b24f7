/*
 * Loads a workbook file written by another program through the program's core API and checks what
 * its reader made of it: sheet names and order, numeric and text values, an empty value, a fill
 * colour and a merged range. A second test saves the loaded workbook into a temporary directory
 * and reopens the result with docx4j, to check that the sheet's frozen pane is written back. Both
 * tests start from the same resource file and share no state.
 */
package com.brinotia.scell.io;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xlsx4j.sml.STPaneState;
import org.xlsx4j.sml.SheetView;

import static org.junit.jupiter.api.Assertions.*;

/** An xlsx written by another program (openpyxl), read by the program's own reader. */
class ForeignXlsxTest {

    /** Default fills without patternType, a solid fill of alpha 00, an empty value, two sheets, a merge, a formula, a frozen pane. */
    static File openpyxlFile() throws Exception {
        // The resource is looked up relative to this class's package, so the file has to sit in
        // the matching test resources folder.
        return new File(ForeignXlsxTest.class.getResource("openpyxl.xlsx").toURI());
    }

    @Test
    void opensWithValuesFormulaResultFillAndMerge() throws Exception {
        // The cast to WorkbookImpl is what reaches the internal Workbook2 model that the
        // assertions read.
        WorkbookImpl workbook = (WorkbookImpl) ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).load(openpyxlFile());
        Workbook2 book = workbook.getWorkbookService().getWorkbook();
        assertEquals(List.of("Data", "Other"), book.getSheets().stream().map(Sheet3::getName).collect(Collectors.toList()));
        Sheet3 data = book.getSheetAt(0);
        assertEquals(10.0, data.getCell(PointAddress.pointFromA1String("A1")).getValue().getValue());
        assertEquals(42.0, data.getCell(PointAddress.pointFromA1String("A3")).getValue().getValue());
        CellContent empty = data.getCell(PointAddress.pointFromA1String("B2"));
        // An empty value element may come back either as no cell at all or as a blank cell, and
        // both are accepted.
        assertTrue(empty == null || empty.isBlank(), "<v></v> read as " + empty);
        assertEquals("second", book.getSheetAt(1).getCell(PointAddress.pointFromA1String("A1")).getValue().getValue());

        DirectStyle yellow = data.styleAt(PointAddress.pointFromA1String("B1"));
        assertEquals(PatternFill.SOLID, yellow.getPatternFill());
        // The expected colour has alpha FF although the file's fill gives alpha 00, so the reader
        // has to turn that alpha into an opaque colour.
        assertEquals(ARGB.create(0xFFFFFF00).getARGB(), yellow.getFillPatternColor().getARGB());
        // Address.all() asks for every merge of the sheet, and the list must hold exactly this one
        // range.
        assertEquals(List.of(Address.fromA1String("C1:D2")), data.mergedRangesIn(Address.all()).collect(Collectors.toList()));
    }

    @Test
    void savingKeepsTheFrozenPaneTheProgramDoesNotShow(@TempDir Path dir) throws Exception {
        IWorkbook workbook = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class).load(openpyxlFile());
        File saved = dir.resolve("saved.xlsx").toFile();
        workbook.getWriter().fileName(saved.getPath()).save();

        // The saved package is read back with docx4j rather than with the program's own reader,
        // and the first sheet view of the first worksheet part holds the pane.
        SheetView view = ((WorksheetPart) SpreadsheetMLPackage.load(saved).getParts()
                .get(new PartName("/xl/worksheets/sheet1.xml"))).getJaxbElement().getSheetViews().getSheetView().get(0);
        assertEquals(STPaneState.FROZEN, view.getPane().getState());
        assertEquals("B2", view.getPane().getTopLeftCell());
    }
}
