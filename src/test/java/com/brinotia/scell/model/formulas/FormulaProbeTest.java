package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.WorkbookStyleLookup;
import com.brinotia.scell.model.document.storages.dependency.DependencyContext;
import com.brinotia.scell.model.document.storages.dependency.DependencyTracker;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.handlers.CellContentWriter;
import com.brinotia.scomponents.services.model.*;
import com.brinotia.scomponents.services.model.definedname.*;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import java.util.List;
import org.junit.jupiter.api.Test;

class FormulaProbeTest {
    Workbook2 book;
    Sheet3 s1, s2;

    void put(Sheet3 s, String a1, String text) {
        CellContentWriter.write(s, PointAddress.pointFromA1String(a1), com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder.create().append(text, new com.brinotia.scomponents.services.model.style.font.Font("Calibri", 11.0)).build());
    }

    String eval(Sheet3 s, String a1) {
        PointAddress p = PointAddress.pointFromA1String(a1);
        CellContent c = s.getCell(p);
        Formula f = c.getFormula();
        WorkbookContext ctx = book.getContext();
        DependencyContext dc = new DependencyContext() {
            public int getSheetId() { return s.getId(); }
            public SheetInfo getSheetByName(String n) { return ctx.getSheetByName(n); }
            public SheetInfo getSheetById(int id) { return ctx.getSheetById(id); }
            public List<SheetInfo> getSheets() { return ctx.getSheets(); }
            public DefinedNameValue getDefinedName(DefinedNameKey k) { return ctx.getDefinedName(k); }
        };
        DependencyTracker t = new DependencyTracker() {
            public DependencyContext defaultContext() { return dc; }
            public DependencyContext contextFor(String b) { return b == null ? dc : null; }
            public void track(int a, PointAddress b, int c2, Address d) { }
        };
        FormulaEngine e = FormatDefaults.getFormulaEngine();
        Object v = e.evaluateFormula(f, s.getId(), p, new WorkbookStyleLookup(book), t).getValue();
        String printed = e.formulaToText(ctx, f, p);
        return v + " | " + printed + " | stored " + c.getValue();
    }

    @Test
    void probe() {
        book = SampleStyles.sampleWorkbook();
        s1 = book.addDefaultSheet();
        System.out.println("sheets " + book.getSheets());
        s2 = book.addDefaultSheet();
        System.out.println("sheets " + book.getSheets());
        put(s1, "A1", "2"); put(s1, "A2", "3"); put(s1, "A3", "4");
        put(s2, "B1", "10");
        String[] fs = {"=1+2*3", "=SUM(A1:A3)", "=Sheet2!B1*2", "=" + s2.getName() + "!B1*2", "=IF(A1>1,\"big\",\"small\")", "=AND(TRUE,A1=2)",
            "=UPPER(\"ab\")&LEN(\"xyz\")", "=1/0", "=FOO(1)", "=1+", "=SUM(A1:A3", "=A1*A2", "=#REF!+1", "=CONCATENATE(\"a\",\"b\")", "=(1+2)*3", "=-2^2", "=2^3^2", "=1.5+1"};
        int row = 1;
        for (String f : fs) {
            String a = "D" + row++;
            try {
                put(s1, a, f);
                System.out.println(f + " -> " + eval(s1, a));
            } catch (Throwable ex) {
                System.out.println(f + " -> EXC " + ex);
                ex.printStackTrace(System.out);
            }
        }
    }
}
