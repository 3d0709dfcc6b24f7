/*
 * Base for text-extraction functions that return TEXT; subtext takes a one-based start and a count
 * and clips the count at the end of the value.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.Argument;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

public abstract class SubtextFunction extends FunctionDefinition<Object, String> {

    protected SubtextFunction(Argument... arguments) {
        super(DefaultType.TEXT, arguments);
    }

    protected String subtext(String value, Integer start, Integer count) {
        if (start < 1 || count < 0) throw new EvalException(ErrorType.VALUE);
        if (start > value.length() || count == 0) return "";
        // E.g. subtext("abc", 2, 5) takes substring(1, min(3, 6)) = "bc"; a start past the length
        // or a count of 0 has already returned "".
        return value.substring(start - 1, Math.min(value.length(), start - 1 + count));
    }
}
