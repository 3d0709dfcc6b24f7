/*
 * Evaluates above/below-average rules. It pools the numbers of all the rule's ranges, computes a
 * single limit from them, and then a RuleRunner tests each cell of the ranges against that limit
 * with the rule's operator. Only numeric cells can match; text, other values and blanks never do.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.evaluator.RuleRunner.RuleContext;
import com.brinotia.scomponents.services.condformat.AverageRule;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Arrays;
import java.util.Collection;

/**
 * Compares each numeric cell of the rule's ranges with the average of those cells, moved by the rule's number of
 * standard deviations (of a sample, as STDEV) up for an above rule and down for a below one.
 */
public final class AverageRuleEvaluator implements RuleEvaluator<AverageRule> {

    private final CellValues cellValues;

    public AverageRuleEvaluator(CellValues cellValues) {
        this.cellValues = cellValues;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, AverageRule rule) {
        // Numbers from every range are pooled, so the average covers all the ranges together.
        double[] numbers = addresses.stream().flatMapToDouble(cellValues::doubleStream).toArray();
        AverageData data = new AverageData(addresses, rule, limit(numbers, rule));
        return new AverageChecker(cellValues, data).run();
    }

    private static double limit(double[] numbers, AverageRule rule) {
        // With no numbers the average is 0.
        double average = Arrays.stream(numbers).average().orElse(0D);
        // With a deviation count of 0, or fewer than two numbers, the limit is the plain average;
        // the sample deviation divides by n-1, so it needs at least two numbers.
        if (rule.getStdDev() == 0 || numbers.length < 2) {
            return average;
        }
        double squares = Arrays.stream(numbers).map(v -> (v - average) * (v - average)).sum();
        // For 2, 4 and 6: the average is 4, the squares sum to 8, 8/2 is 4, and the deviation is
        // 2. One deviation above gives a limit of 6; below gives 2.
        double deviation = Math.sqrt(squares / (numbers.length - 1));
        // Any operator other than GREATER or GREATER_EQUAL moves the limit down.
        boolean above = rule.getOperator() == ComparisonOperation.GREATER
                || rule.getOperator() == ComparisonOperation.GREATER_EQUAL;
        return average + (above ? deviation : -deviation) * rule.getStdDev();
    }

    private static final class AverageData extends RuleContext<AverageRule> {

        private final double limit;

        private AverageData(Collection<Address> ranges, AverageRule rule, double limit) {
            super(ranges, rule);
            this.limit = limit;
        }
    }

    private static final class AverageChecker extends RuleRunner<AverageData> {

        private AverageChecker(CellValues cellValues, AverageData ctx) {
            super(cellValues, ctx);
        }

        @Override
        protected boolean checkValue(PointAddress pa, Value<?> value) {
            // The cell's number is the left operand and the limit the right, so GREATER matches
            // values strictly above the limit.
            return value instanceof NumericValue
                    && context.rule.getOperator().eval(((NumericValue) value).getValue(), context.limit);
        }

        @Override
        protected boolean checkBlank() {
            // Blank cells never match.
            return false;
        }
    }
}
