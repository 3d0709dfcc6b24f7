/*
 * Evaluates a comparator conditional-format rule by comparing each cell's value with the rule's
 * expression using the rule's operator. evaluate packs the ranges and the rule into a context and
 * runs a RuleRunner subclass, which supplies the check for a cell with a value and the check for a
 * blank.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.evaluator.RuleRunner.RuleContext;
import com.brinotia.scell.model.formulas.ExprConverter;
import com.brinotia.scomponents.services.condformat.ComparatorRule;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Collection;

public class ComparisonEvaluator implements RuleEvaluator<ComparatorRule> {

    private final ExprEvaluator evaluator;
    private final CellValues cellValues;

    public ComparisonEvaluator(ExprEvaluator evaluator, CellValues cellValues) {
        this.evaluator = evaluator;
        this.cellValues = cellValues;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, ComparatorRule rule) {
        // A new context and checker are built on every call, so nothing is carried over between
        // evaluations.
        ComparisonData data = new ComparisonData(addresses, rule);
        ComparisonChecker checker = new ComparisonChecker(cellValues, evaluator, data);
        return checker.run();
    }

    private static final class ComparisonData extends RuleContext<ComparatorRule> {

        private ComparisonData(Collection<Address> ranges, ComparatorRule rule) {
            super(ranges, rule);
        }
    }

    private static final class ComparisonChecker extends RuleRunner<ComparisonData> {

        private final ExprEvaluator evaluator;

        private ComparisonChecker(CellValues cellValues, ExprEvaluator evaluator, ComparisonData context) {
            super(cellValues, context);
            this.evaluator = evaluator;
        }

        @Override
        protected boolean checkValue(PointAddress pa, Value<?> value) {
            // The cell value is always the left operand, so an operator such as GREATER reads as
            // "value greater than expression". The comparison is evaluated at pa, and a null or
            // false result means no match.
            BinaryExpression<?, Boolean> expr = new BinaryExpression<>(ExprConverter.toValueExpr(value), context.rule.getExpr(), context.rule.getOperator());
            Boolean evaluated = evaluator.evaluateBoolean(pa, expr);
            return Boolean.TRUE.equals(evaluated);
        }

        @Override
        protected boolean checkBlank() {
            // If the evaluator reports the rule's expression as true, a blank never matches,
            // whatever the operator.
            if (evaluator.isTrue(context.rule.getExpr())) {
                return false;
            }

            // Otherwise the blank constant stands in for the cell value and is evaluated at
            // TOP_LEFT, because a blank has no position of its own.
            BinaryExpression<?, Boolean> expr = new BinaryExpression<>(ConstEvalExpr.BLANK, context.rule.getExpr(), context.rule.getOperator());
            Boolean evaluated = evaluator.evaluateBoolean(PointAddress.TOP_LEFT, expr);
            return Boolean.TRUE.equals(evaluated);
        }
    }
}
