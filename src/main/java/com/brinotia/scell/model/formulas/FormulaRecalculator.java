package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.document.StyleLookup;
import com.brinotia.scell.model.document.WorkbookStyleLookup;
import com.brinotia.scell.model.document.storages.dependency.DependencyContext;
import com.brinotia.scell.model.document.storages.dependency.DependencyReference;
import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;
import com.brinotia.scell.model.document.storages.dependency.DependencyTracker;
import com.brinotia.scell.model.document.workbook.CellValueProvider;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SheetInfo;
import com.brinotia.scomponents.services.model.WorkbookContext;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * Evaluates the formula cells of a workbook and stores their values. Formulas read the stored values
 * of the cells they refer to, so the passes repeat until no value changes (a chain of dependent cells
 * settles in as many passes as it is long; circular references stop after that bound).
 */
public final class FormulaRecalculator {

    private FormulaRecalculator() {
    }

    public static void recalculate(Workbook2 book, FormulaEngine engine) {
        CellValueProvider cells = new CellValueProvider(book);
        StyleLookup styles = new WorkbookStyleLookup(book);
        Map<Sheet3, List<PointAddress>> formulas = book.getSheets().stream().collect(Collectors.toMap(s -> s,
                s -> s.getDependencyHolder().getDependencies().entriesIn(Address.all())
                        .map(Map.Entry::getKey).collect(Collectors.toList()), (a, b) -> a, LinkedHashMap::new));
        int count = formulas.values().stream().mapToInt(List::size).sum();
        boolean changed = true;
        for (int pass = 0; changed && pass <= count; pass++) {
            changed = false;
            for (Map.Entry<Sheet3, List<PointAddress>> e : formulas.entrySet()) {
                int sheetId = e.getKey().getId();
                Tracker tracker = new Tracker(book, sheetId);
                for (PointAddress cell : e.getValue()) {
                    Formula formula = cells.getFormula(sheetId, cell);
                    if (formula != null) {
                        changed |= cells.setValue(sheetId, cell,
                                engine.evaluateFormula(formula, sheetId, cell, styles, tracker).getValue());
                    }
                }
            }
        }
    }

    /** The workbook as the formulas of one of its sheets see it; records what they read. */
    public static final class Tracker implements DependencyTracker, DependencyContext {
        private final Workbook2 book;
        private final WorkbookContext context;
        private final int sheetId;

        public Tracker(Workbook2 book, int sheetId) {
            this.book = book;
            this.context = book.getContext();
            this.sheetId = sheetId;
        }

        @Override
        public DependencyContext defaultContext() {
            return this;
        }

        @Nullable
        @Override
        public DependencyContext contextFor(@Nullable String bookName) {
            return bookName == null || bookName.isEmpty() ? this : null;
        }

        @Override
        public void track(int sheetId, PointAddress cell, int targetSheetId, Address range) {
            DependencyStorage storage = book.getDependencyStorage();
            storage.addDependency(new DependencyReference(sheetId, cell), new DependencyReference(targetSheetId, range));
        }

        @Override
        public int getSheetId() {
            return sheetId;
        }

        @Nullable
        @Override
        public SheetInfo getSheetByName(String sheetName) {
            return context.getSheetByName(sheetName);
        }

        @Nullable
        @Override
        public SheetInfo getSheetById(int id) {
            return context.getSheetById(id);
        }

        @Override
        public List<SheetInfo> getSheets() {
            return context.getSheets();
        }

        @Nullable
        @Override
        public DefinedNameValue getDefinedName(DefinedNameKey key) {
            return context.getDefinedName(key);
        }
    }
}
