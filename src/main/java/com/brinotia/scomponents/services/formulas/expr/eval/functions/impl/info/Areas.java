/*
 * Counts how many areas the argument expressions describe, judged from the unevaluated expression
 * tree rather than from values. evaluate sums countAreas over every argument. countAreas unwraps
 * brackets, counts a reference as one, counts a union by its member count and counts an
 * intersection as one only when it resolves.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BracketsExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.IntersectBinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnionExpression;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.Collection;

public class Areas extends FunctionDefinition<Object, Integer> {

    private static final long serialVersionUID = 1L;

    public Areas() {
        super(DefaultType.INT_NUMERIC, ArgumentConstants.anyValue);
    }

    @Override
    protected Integer evaluate(EvalContext context, Collection<EvalExpr> args) {
        // The sum starts at 0, so an empty argument list yields 0.
        return args.stream().map(expr -> countAreas(context, expr)).reduce(0, Integer::sum);
    }

    private static int countAreas(EvalContext context, EvalExpr expr) {
        if (expr instanceof BracketsExpression) {
            return countAreas(context, ((BracketsExpression) expr).getExpr());
        } else if (expr instanceof RefEvalExpr) {
            return 1;
        } else if (expr instanceof UnionExpression) {
            // Counts direct members only; e.g. a union of two references counts 2, however much
            // each member covers.
            return ((UnionExpression) expr).getExpressions().size();
        } else if (expr instanceof IntersectBinaryExpression) {
            IntersectBinaryExpression inter = (IntersectBinaryExpression) expr;
            try {
                // A null reduction, or an EvalException from it, counts as 0 areas instead of
                // raising an error.
                if (inter.reduceRefs(context) == null) {
                    return 0;
                }
                return 1;
            } catch (EvalException e) {
                return 0;
            }
        }
        // Any other expression kind counts as 0.
        return 0;
    }
}
