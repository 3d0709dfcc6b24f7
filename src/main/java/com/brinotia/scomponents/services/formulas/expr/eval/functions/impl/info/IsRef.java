/*
 * Returns TRUE when its single argument is written as a reference expression. Only the
 * expression's class is checked, so the argument is never reduced, and a reference that would
 * produce an error still gives TRUE.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.Collection;

public class IsRef extends FunctionDefinition<Object, Boolean> {

    public IsRef() {
        super(DefaultType.LOGICAL, ArgumentConstants.anyValue);
    }

    @Override
    protected Boolean evaluate(EvalContext context, Collection<EvalExpr> args) {
        validateArgsCount(args.size(), 1, 1);
        return args.iterator().next() instanceof RefEvalExpr;
    }
}
