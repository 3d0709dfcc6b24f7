/*
 * Exposes a sheet's formulas as IFormula values. The sheet's formula storage is handed to
 * AbstractMapStorage, and a converter is supplied that turns each stored FormulaBinding into
 * printed formula text. The workbook's FormulaContext is read once at construction and shared by
 * every conversion.
 */
package com.brinotia.scomponents.scell.api.impl.storage;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.formulas.parse.FormulaPrinter;
import com.brinotia.scomponents.scell.api.impl.formula.FormulaImpl;
import com.brinotia.scomponents.scell.api.impl.storage.base.FormulaSheetStorage;
import com.brinotia.scomponents.scell.api.impl.storage.store.AbstractMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormula;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.FormulaContext;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Locale;
import java.util.function.Function;

public class FormulaMapStorage
        extends AbstractMapStorage<IFormula, FormulaMapStorage.FormulaBinding, PointAddress> {
    private final FormulaContext formulaContext;

    public FormulaMapStorage(Sheet3 sheet) {
        super(new FormulaSheetStorage(sheet));
        // This is captured at construction, so every later conversion uses the context of the
        // workbook the sheet belonged to at that time.
        this.formulaContext = sheet.getWorkbook().getFormulaContext();
    }

    @Override
    protected Function<FormulaBinding, IFormula> getConverter() {
        // A new FormulaPrinter is made for each binding because the printer takes that binding's
        // column and row index. The expression tree is then visited with it using Locale.ENGLISH,
        // and the resulting text is wrapped in a FormulaImpl.
        return binding -> {
            FormulaPrinter formulaPrinter = new FormulaPrinter(formulaContext,
                    Locale.ENGLISH,
                    false,
                    binding.address.getColumnIndex(),
                    binding.address.getRowIndex());
            String formulaExpr = binding.formula.getFormula().getExpr().accept(formulaPrinter).toString();
            return new FormulaImpl(formulaExpr);
        };
    }

    /**
     * Pairs a cell's point address with its CellContent, so the converter knows where the formula
     * sits. The constructor takes the address first.
     */
    public static class FormulaBinding {
        public final CellContent formula;
        public final PointAddress address;

        public FormulaBinding(PointAddress address, CellContent formula) {
            this.formula = formula;
            this.address = address;
        }
    }
}
