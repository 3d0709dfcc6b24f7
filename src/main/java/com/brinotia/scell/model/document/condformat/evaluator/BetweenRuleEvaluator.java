/*
 * Decides, cell by cell, whether values fall inside or outside two bounds for a between or
 * not-between conditional-format rule. evaluate wraps the ranges and the rule in a context, hands
 * it to a RuleRunner subclass and returns what run() produces; the subclass supplies checkValue
 * for cells with values and checkBlank for the blank case. Both checks go through isBetween, which
 * evaluates the two bound expressions, puts them in ascending order and tests the cell with two
 * inclusive comparisons. combine then turns the two comparison results into a match according to
 * the rule kind.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.evaluator.RuleRunner.RuleContext;
import com.brinotia.scell.model.formulas.ExprConverter;
import com.brinotia.scomponents.services.condformat.BetweenRule;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Collection;

public final class BetweenRuleEvaluator implements RuleEvaluator<BetweenRule> {

    private final ExprEvaluator evaluator;
    private final CellValues cellValues;

    public BetweenRuleEvaluator(ExprEvaluator evaluator, CellValues cellValues) {
        this.evaluator = evaluator;
        this.cellValues = cellValues;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, BetweenRule rule) {
        BetweenRuleData data = new BetweenRuleData(addresses, rule);
        BetweenRuleChecker checker = new BetweenRuleChecker(cellValues, evaluator, data);
        return checker.run();
    }

    private static final class BetweenRuleData extends RuleContext<BetweenRule> {

        private BetweenRuleData(Collection<Address> ranges, BetweenRule rule) {
            super(ranges, rule);
        }
    }

    private static final class BetweenRuleChecker extends RuleRunner<BetweenRuleData> {

        private final ExprEvaluator evaluator;

        private BetweenRuleChecker(CellValues cellValues, ExprEvaluator evaluator, BetweenRuleData ctx) {
            super(cellValues, ctx);
            this.evaluator = evaluator;
        }

        @Override
        protected boolean checkValue(PointAddress pa, Value<?> value) {
            // The value argument is unused; the cell is compared through a reference built from
            // its own address.
            return isBetween(pa, ExprConverter.toReference(pa));
        }

        @Override
        protected boolean checkBlank() {
            // If the evaluator reports either bound expression as true, a blank never matches;
            // only otherwise is the blank constant compared against the bounds.
            if (isTrue(context.rule.getFirstValue())) {
                return false;
            }

            if (isTrue(context.rule.getSecondValue())) {
                return false;
            }

            // A blank has no cell of its own, so the bounds are evaluated at TOP_LEFT.
            return isBetween(PointAddress.TOP_LEFT, ConstEvalExpr.BLANK);
        }

        private ValueExpr<?> evaluateExpr(PointAddress pa, EvalExpr expr) {
            return evaluator.evaluate(pa, expr);
        }

        private boolean isTrue(EvalExpr expr) {
            return evaluator.isTrue(expr);
        }

        private boolean isBetween(PointAddress pa, EvalExpr refExpr) {
            // Both bounds are evaluated afresh at pa on every call, so each cell check runs both
            // expressions again.
            ValueExpr<?> aExpr = evaluateExpr(pa, context.rule.getFirstValue());
            ValueExpr<?> bExpr = evaluateExpr(pa, context.rule.getSecondValue());

            // bounds may be given in either order; make the first one the lower bound
            BinaryExpression<?, Boolean> aGreaterBExpr = new BinaryExpression<>(aExpr, bExpr, ComparisonOperation.GREATER);
            // Example: first bound 10 and second bound 5 give GREATER true, so aExpr becomes 5 and
            // bExpr becomes 10. A null or false comparison leaves the order as given.
            if (evaluateComparison(pa, aGreaterBExpr)) {
                ValueExpr<?> tmp = bExpr;
                bExpr = aExpr;
                aExpr = tmp;
            }

            BinaryExpression<?, Boolean> aLessRef = new BinaryExpression<>(aExpr, refExpr, ComparisonOperation.LESS_EQUAL);
            BinaryExpression<?, Boolean> refLessB = new BinaryExpression<>(refExpr, bExpr, ComparisonOperation.LESS_EQUAL);

            // Both tests are inclusive, so a value equal to a bound counts as between. With bounds
            // 5 and 10, a value of 7 gives true and true, so BETWEEN matches and NOT_BETWEEN does
            // not.
            return combine(evaluateComparison(pa, aLessRef), evaluateComparison(pa, refLessB));
        }

        private boolean combine(boolean x, boolean y) {
            switch (context.rule.getKind()) {
                case BETWEEN:
                    return x && y;
                case NOT_BETWEEN:
                    // NOT_BETWEEN is the exact negation of BETWEEN, so a value fails it only when
                    // both inclusive tests hold.
                    return !x || !y;
                default:
                    throw new IllegalStateException("Unexpected rule kind: " + context.rule.getKind());
            }
        }

        private boolean evaluateComparison(PointAddress pa, BinaryExpression<?, Boolean> expr) {
            Boolean evalResult = evaluator.evaluateBoolean(pa, expr);
            // A null result counts as false. When a comparison cannot be decided, BETWEEN does not
            // match, and NOT_BETWEEN does.
            return Boolean.TRUE.equals(evalResult);
        }
    }
}
