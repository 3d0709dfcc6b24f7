/*
 * Exercises file jobs through a WorkbookFactory whose resolver supplies only a logger factory.
 * Each test builds a workbook, writes it into a per-test temporary directory as xlsx, CSV or PDF,
 * and checks the bytes or reloads the file and compares cells, styles, merges, names, links and
 * zoom. Further tests cover files that are not spreadsheets, and writers with no file name. The
 * last one checks that a fit-to-one-page-wide setup splits a sheet into a single page.
 */
package com.brinotia.scell.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinotia.common.api.utils.web.HyperlinkOptions;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.print.PageSettings;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.document.workbook.borders.RangeStyleWriter;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.init.ScellInitializer;
import com.brinotia.scell.model.init.setup.InitConfig;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.CellContentWriter;
import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookFactory;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IFileWriter.FileType;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.hyperlink.HyperlinkBuilder;
import com.brinotia.scomponents.services.model.printing.ScaleMode;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.BorderSide;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.application.Platform;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

/** Open, Save (xlsx), Save as CSV and Save as PDF, as the API's workbook factory and file writer run them. */
class FileJobsTest {

    /**
     * JUnit gives each test a fresh directory, so saved files never collide between tests.
     */
    @TempDir
    Path dir;

    /**
     * The stub resolver answers only ILoggerFactory, with a factory backed by SLF4J. Every other
     * type resolves to null, and registrations are discarded. The InitConfig wraps an already
     * completed future, so nothing waits on initialisation.
     */
    private final WorkbookFactory factory = new WorkbookFactory(new IScellApiResolver() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T resolve(Class<T> c) {
            return c == ILoggerFactory.class ? (T) (ILoggerFactory) LoggerFactory::getLogger : null;
        }

        @Override
        public <T> void registerInstance(Class<T> type, T instance) {
        }

        @Override
        public <T> void registerImplementation(Class<T> type, Class<? extends T> implementation) {
        }
    }, new InitConfig(new ScellInitializer.InitResult(null, null, CompletableFuture.completedFuture(null))));

    /**
     * The cast reaches the internal workbook service behind the API interface.
     */
    private static BookMediator mediator(IWorkbook workbook) {
        return ((WorkbookImpl) workbook).getWorkbookService();
    }

    /**
     * Writes the text as typed input, so "12.5" becomes a number, "TRUE" a boolean and "=A1*2" a
     * formula, as the reload assertions expect.
     */
    private static void type(Sheet3 sheet, String a1, String text) {
        CellContentWriter.write(sheet, Address.fromA1String(a1),
                RichStringBuilder.create().append(text, new Font("Calibri", 11.0)).build());
    }

    private static PointAddress at(String a1) {
        return PointAddress.pointFromA1String(a1);
    }

    @Test
    void savedXlsxOpensWithValuesFormulasStylesMergesNamesAndLinks() {
        IWorkbook workbook = factory.createNew();
        BookMediator m = mediator(workbook);
        // Sheet index 1 is used below, so the book is reset to hold two sheets.
        m.reset(2);
        Workbook2 book = m.getWorkbook();
        Sheet3 s = book.getSheetAt(0);
        type(s, "A1", "12.5");
        type(s, "A2", "hello");
        type(s, "A3", "TRUE");
        type(s, "A4", "=A1*2");
        type(s, "A5", "2024-01-15");
        Sheet3 second = book.getSheetAt(1);
        second.rename("My Data", false);
        type(second, "B2", "other");
        // The sheet name contains a space, so the reference needs quotes, and the saved text must
        // keep them.
        type(s, "B4", "='My Data'!B2");
        m.getCellStyleService().applyFormat(s, Address.fromA1String("A1"), "0.00");
        m.getCellStyleService().applyFormat(s, Address.fromA1String("A5"), "yyyy-mm-dd");
        new RangeStyleWriter(s).updateFont(Address.fromA1String("A2"), f -> f.builder().setBold(true).build());
        new RangeStyleWriter(s).updateStyles(Address.fromA1String("A2"),
                st -> st.withFill(SampleStyles.createFill(PatternFill.SOLID, ARGB.RED, ARGB.NO_COLOR)));
        m.getCellStyleService().setBorderAt(s, BorderSide.ALL, new Border(ARGB.BLUE, BorderType.THIN), Address.fromA1String("A2"));
        s.mergeRange(Address.fromA1String("C1:D2"));
        // A null sheet id makes this name book-wide. The next name is scoped to the second sheet,
        // though it is parsed in the first sheet's context.
        book.addDefinedName(new DefinedNameKey(null, "Total"), new DefinedNameValue(FormatDefaults.getFormulaEngine()
                .parseExpr(s.getSheetContext(), "Sheet1!$A$1:$A$4", PointAddress.TOP_LEFT), null));
        book.addDefinedName(new DefinedNameKey(second.getId(), "Local"), new DefinedNameValue(FormatDefaults.getFormulaEngine()
                .parseExpr(s.getSheetContext(), "'My Data'!$B$2", PointAddress.TOP_LEFT), null));
        // Hyperlinks go through the action bus with a display text. The text "site" is later read
        // back as the cell's value.
        m.getActionBus().send(SpreadsheetAction.CREATE_HYPERLINK, Address.fromA1String("A6"),
                HyperlinkBuilder.create("https://example.com", new HyperlinkOptions(), "site", null));
        m.getActionBus().send(SpreadsheetAction.CREATE_HYPERLINK, Address.fromA1String("A7"),
                HyperlinkBuilder.create("mailto:me@example.com", new HyperlinkOptions(), "mail", null));

        Path file = dir.resolve("book.xlsx");
        workbook.getWriter().fileName(file.toString()).save();
        // The writer remembers the xlsx it last saved; the CSV test checks that a CSV save does
        // not set it.
        assertEquals(file.toFile(), workbook.getWriter().getLastSavedXlsxFile());

        Workbook2 back = mediator(factory.load(file.toFile())).getWorkbook();
        assertEquals(List.of("Sheet1", "My Data"), back.getSheets().stream().map(Sheet3::getName).collect(Collectors.toList()));
        Sheet3 b = back.getSheetAt(0);
        assertEquals(12.5, b.getCell(at("A1")).getValue().getValue());
        assertEquals("hello", b.getCell(at("A2")).getValue().getValue());
        assertEquals(true, b.getCell(at("A3")).getValue().getValue());
        // A typed date comes back as its serial day number, not as text.
        assertEquals(45306.0, b.getCell(at("A5")).getValue().getValue());
        assertEquals("other", back.getSheetAt(1).getCell(at("B2")).getValue().getValue());
        CellContent formula = b.getCell(at("A4"));
        // Spaces are removed because the formatter may space operators. 12.5 × 2 gives the 25.0
        // expected next.
        assertEquals("A1*2", FormatDefaults.getFormulaEngine().formulaToText(back.getContext(), formula.getFormula(), at("A4")).replace(" ", ""));
        assertEquals(25.0, formula.getValue().getValue());
        assertEquals("'My Data'!B2", FormatDefaults.getFormulaEngine().formulaToText(back.getContext(), b.getCell(at("B4")).getFormula(), at("B4")));

        DirectStyle a2 = b.styleAt(at("A2"));
        assertTrue(a2.getFont().isBold());
        // The fill is compared with the source sheet's own style, not with a newly built fill.
        assertEquals(s.styleAt(at("A2")).getFill(), a2.getFill());
        // A border on ALL sides of a single cell is checked on two of its sides.
        assertEquals(new Border(ARGB.BLUE, BorderType.THIN), a2.getBorders().getLeft());
        assertEquals(new Border(ARGB.BLUE, BorderType.THIN), a2.getBorders().getBottom());
        assertEquals("0.00", b.styleAt(at("A1")).getFormat().getFormatCode());
        assertEquals("yyyy-mm-dd", b.styleAt(at("A5")).getFormat().getFormatCode());
        assertFalse(b.styleAt(at("A3")).getFont().isBold());
        // a cell that names no style takes the book's default, not the style of the first styled cell
        assertTrue(b.styleAt(at("Z99")).getFormat().isGeneral());

        assertEquals(List.of(Address.fromA1String("C1:D2")), b.mergedRangesIn(Address.all()).collect(Collectors.toList()));
        assertEquals("Sheet1!$A$1:$A$4", FormatDefaults.getFormulaEngine().exprToText(back.getContext(),
                back.getDefinedName(new DefinedNameKey(null, "Total")).getFormula(), PointAddress.TOP_LEFT));
        // localSheetId in the file is the position of the sheet; the name stays scoped to "My Data"
        assertNotNull(back.getDefinedName(new DefinedNameKey(back.getSheet("My Data").getId(), "Local")), "sheet-scoped name lost its sheet");
        assertEquals("https://example.com", b.getHyperlinks().find(Address.fromA1String("A6")).getAddress());
        assertEquals("mailto:me@example.com", b.getHyperlinks().find(Address.fromA1String("A7")).getAddress());
        assertEquals("site", b.getCell(at("A6")).getValue().getValue());
    }

    @Test
    void savedXlsxOpensWithTheZoomOfItsSheet() {
        IWorkbook workbook = factory.createNew();
        mediator(workbook).getWorkbookViewModel().getActiveSheetView().setZoom(150);
        Path file = dir.resolve("zoom.xlsx");
        workbook.getWriter().fileName(file.toString()).save();
        // The sheet view's zoom of 150 must survive the round trip.
        assertEquals(150.0, mediator(factory.load(file.toFile())).getWorkbookViewModel().getActiveSheetView().getZoom());
    }

    @Test
    void openingAFileThatIsNotXlsxGivesWrongFormat() throws Exception {
        // Plain text under an xlsx extension must be refused, not opened as an empty book.
        Path text = Files.writeString(dir.resolve("notes.xlsx"), "just some text");
        assertThrows(WrongFormatFileException.class, () -> factory.load(text.toFile()));
        // a sound package of another kind (a Word document) is refused as well
        Path docx = dir.resolve("letter.xlsx");
        // A valid package of the wordprocessing kind, built with docx4j, checks that refusal
        // depends on the content type and not just on the zip structure.
        org.docx4j.openpackaging.packages.WordprocessingMLPackage.createPackage().save(docx.toFile());
        assertThrows(WrongFormatFileException.class, () -> factory.load(docx.toFile()));
    }

    @Test
    void csvHoldsTheFormattedValuesOfTheFirstSheet() throws Exception {
        IWorkbook workbook = factory.createNew();
        BookMediator m = mediator(workbook);
        Sheet3 s = m.getWorkbook().getSheetAt(0);
        type(s, "A1", "1.5");
        type(s, "B1", "a,\"b\"");
        type(s, "C3", "=A1*2");
        m.getCellStyleService().applyFormat(s, Address.fromA1String("A1"), "0.00");
        Path csv = dir.resolve("sheet.csv");
        workbook.getWriter().fileType(FileType.CSV).fileName(csv.toString()).save();
        // A1 is written as 1.50 through its 0.00 format. B1 contains a comma and quotes, so it is
        // quoted with its quotes doubled. Row 2 is an empty line. Row 3 is ",,3" because C3 is 1.5
        // × 2. Lines end in CRLF, and each row has only as many fields as it needs (two in row 1,
        // three in row 3).
        assertEquals("1.50,\"a,\"\"b\"\"\"\r\n\r\n,,3\r\n", Files.readString(csv));
        assertNull(workbook.getWriter().getLastSavedXlsxFile());
    }

    @Test
    void csvOrPdfWithoutAFileNameLeavesTheWorkbooksXlsxAlone() throws Exception {
        IWorkbook workbook = factory.createNew();
        type(mediator(workbook).getWorkbook().getSheetAt(0), "A1", "kept");
        Path file = dir.resolve("book.xlsx");
        workbook.getWriter().fileName(file.toString()).save();
        byte[] saved = Files.readAllBytes(file);

        // Without a file name, CSV and PDF saves throw IllegalStateException. The xlsx bytes saved
        // before must stay exactly the same.
        assertThrows(IllegalStateException.class, () -> workbook.getWriter().fileType(FileType.CSV).save());
        assertThrows(IllegalStateException.class, () -> workbook.getWriter().fileType(FileType.PDF).save());
        assertArrayEquals(saved, Files.readAllBytes(file));
    }

    @Test
    void pdfExportWritesAPdf() throws Exception {
        // PDF export takes page snapshots on the JavaFX toolkit. If the toolkit cannot start here,
        // the test is aborted (skipped) rather than failed.
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // the toolkit is up
        } catch (RuntimeException | LinkageError noHeadlessToolkit) {
            Assumptions.abort("JavaFX cannot start headless here: " + noHeadlessToolkit);
        }
        IWorkbook workbook = factory.createNew();
        Sheet3 s = mediator(workbook).getWorkbook().getSheetAt(0);
        type(s, "A1", "printed");
        type(s, "B2", "42");
        Path pdf = dir.resolve("sheet.pdf");
        workbook.getWriter().fileType(FileType.PDF).fileName(pdf.toString()).save();
        assertTrue(Files.isRegularFile(pdf), "no PDF written");
        byte[] bytes = Files.readAllBytes(pdf);
        // A PDF file starts with the ASCII bytes "%PDF".
        assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    void aSheetFitToOnePageWideIsSplitIntoOnePageWide() {
        IWorkbook workbook = factory.createNew();
        Sheet3 s = mediator(workbook).getWorkbook().getSheetAt(0);
        type(s, "A1", "first");
        type(s, "Z3", "last");
        PageSettings page = s.getPrintSettings().getPageSettings();
        page.setScaleMode(ScaleMode.FIT_TO);
        page.setFitToWidth(BigDecimal.ONE);
        page.setFitToHeight(BigDecimal.ZERO);
        // Page settings were changed directly, which does not clear the cached pages, so the
        // layout is redone explicitly.
        s.getPrintSettings().applyLayout();
        assertEquals(List.of(Address.fromA1String("A1:Z3")), List.copyOf(s.getPrintSettings().getPages().values()));
    }
}
