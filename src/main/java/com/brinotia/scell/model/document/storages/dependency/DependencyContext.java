package com.brinotia.scell.model.document.storages.dependency;

import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.SheetContext;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;

import org.jetbrains.annotations.Nullable;

/**
 * The workbook as formulas of one book see it while they are parsed, printed and evaluated.
 */
public interface DependencyContext extends SheetContext {

    /**
     * The expression a defined name stands for: the name defined for the sheet of the scope if any,
     * else the workbook-wide name.
     */
    @Nullable
    default EvalExpr resolveVariable(@Nullable IntegerPair scope, String name) {
        // A null scope, or one with no first element, searches only the workbook-wide names.
        Integer sheetId = scope == null ? null : scope.getFirst();
        if (sheetId != null) {
            DefinedNameValue local = getDefinedName(new DefinedNameKey(sheetId, name));
            // A name defined for the sheet hides a workbook-wide name spelled the same.
            if (local != null) {
                return local.getExpression();
            }
        }
        // A key with a null sheet is the workbook-wide key; it is also reached when the sheet has
        // no name of its own.
        DefinedNameValue global = getDefinedName(new DefinedNameKey(null, name));
        return global == null ? null : global.getExpression();
    }
}
