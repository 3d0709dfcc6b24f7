package com.brinotia.scell.io;

import static org.junit.jupiter.api.Assertions.*;

import com.brinotia.common.api.utils.web.HyperlinkOptions;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.desktopspecific.SampleStyles;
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
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.hyperlink.HyperlinkBuilder;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.BorderSide;
import com.brinotia.scomponents.services.render.Borders;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileJobsTest {

    @TempDir
    Path dir;

    static BookMediator newBook(int sheets) {
        BookMediator m = new BookMediator(new InitConfig(new ScellInitializer.InitResult(null, null, CompletableFuture.completedFuture(null))));
        m.initialize(sheets);
        return m;
    }

    static void type(Sheet3 s, String a1, String text) {
        CellContentWriter.write(s, Address.fromA1String(a1), RichStringBuilder.create().append(text, new Font("Calibri", 11.0)).build());
    }

    static PointAddress at(String a1) {
        return PointAddress.pointFromA1String(a1);
    }

    @Test
    void xlsxRoundTrip() throws Exception {
        BookMediator m = newBook(2);
        Workbook2 book = m.getWorkbook();
        Sheet3 s = book.getSheetAt(0);
        type(s, "A1", "12.5");
        type(s, "A2", "hello");
        type(s, "A3", "TRUE");
        type(s, "A4", "=A1*2");
        type(s, "A5", "2024-01-15");
        type(book.getSheetAt(1), "B2", "other");
        new RangeStyleWriter(s).updateFont(Address.fromA1String("A2"), f -> f.builder().setBold(true).build());
        new RangeStyleWriter(s).updateStyles(Address.fromA1String("A2"), st -> st.withFill(SampleStyles.createFill(PatternFill.SOLID, ARGB.RED, ARGB.NO_COLOR)));
        m.getCellStyleService().setBorderAt(s, BorderSide.ALL, new Border(ARGB.BLUE, BorderType.THIN), Address.fromA1String("A2"));
        m.getCellStyleService().applyFormat(s, Address.fromA1String("A1"), "0.00");
        s.mergeRange(Address.fromA1String("C1:D2"));
        book.addDefinedName(new DefinedNameKey(null, "Total"),
                new DefinedNameValue(FormatDefaults.getFormulaEngine().parseExpr(s.getSheetContext(), s.getName() + "!$A$1:$A$4", PointAddress.TOP_LEFT), null));
        m.getActionBus().send(SpreadsheetAction.CREATE_HYPERLINK, Address.fromA1String("A6"),
                HyperlinkBuilder.create("https://example.com", new HyperlinkOptions(), "site", null));

        Path file = dir.resolve("book.xlsx");
        try (var out = Files.newOutputStream(file)) {
            assertFalse(new WorkbookWriter(FormatDefaults.getFormulaEngine(), FormatDefaults.getFormatter())
                    .buildWorkbook(book).setWorkbookViews(java.util.List.of(m.getViewModel()), book)
                    .save(out, java.util.Optional.empty()));
        }
        Files.copy(file, Path.of("/tmp/fj-book.xlsx"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        BookMediator r = newBook(1);
        try (InputStream in = Files.newInputStream(file)) {
            r.loadContent(in, null, "book", false);
        }
        Workbook2 back = r.getWorkbook();
        Sheet3 b = back.getSheetAt(0);
        System.out.println(back.getSheets());
        for (String a : new String[]{"A1", "A2", "A3", "A4", "A5", "A6"}) {
            CellContent c = b.getCell(at(a));
            var st = b.styleAt(at(a));
            System.out.println(a + " " + c + " src=" + s.getCell(at(a)) + " bold=" + st.getFont().isBold() + " fill=" + st.getFill() + " borders=" + st.getBorders().getLeft() + " fmt=" + st.getFormat().getFormatCode() + " srcfmt=" + s.styleAt(at(a)).getFormat().getFormatCode());
            if (c != null && c.getFormula() != null) System.out.println(FormatDefaults.getFormulaEngine().formulaToText(back.getContext(), c.getFormula(), at(a)));
        }
        System.out.println(b.mergedRangesIn(Address.all()).collect(java.util.stream.Collectors.toList()));
        back.getDefinedNames().forEach(e -> System.out.println(e.getKey() + " " + FormatDefaults.getFormulaEngine().exprToText(back.getContext(), e.getValue().getFormula(), PointAddress.TOP_LEFT)));
        b.getHyperlinks().getEntries().forEach(e -> System.out.println(e.getKey() + " " + e.getValue().getAddress()));
    }
}
