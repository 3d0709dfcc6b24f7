package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;

/**
 * Refreshes the formulas of a sheet after a workbook-wide setting they depend on changed (such as
 * the date system): their references are registered anew, which marks the workbook changed so
 * that the formulas are evaluated again.
 */
public final class FormulaReferences {

    private FormulaReferences() {
    }

    /**
     * Refreshes the formulas of the given sheet only.
     */
    public static void updateReferences(String defaultSheetName, Sheet3 sheet, FormatDefaults defaults) {
        // A null sheet has no formulas to refresh, so the call does nothing.
        if (sheet == null) {
            return;
        }
        sheet.recalculateDependencies();
    }
}
