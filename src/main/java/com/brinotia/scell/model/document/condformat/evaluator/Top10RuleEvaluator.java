/*
 * Picks the cells matched by a top or bottom rule. evaluate sorts every numeric value of the
 * rule's ranges, turns the rank into a count, and reads the value at that count as a limit.
 * Top10Checker then runs through RuleRunner and matches each numeric cell at or beyond that limit.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.evaluator.RuleRunner.RuleContext;
import com.brinotia.scomponents.services.condformat.Top10Rule;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * Picks the numeric cells of the rule's ranges that hold one of the rule's number of highest values (lowest for a
 * bottom rule), or of its percent of the cells, at least one; cells equal to the last value picked are picked too.
 */
public final class Top10RuleEvaluator implements RuleEvaluator<Top10Rule> {

    private final CellValues cellValues;

    public Top10RuleEvaluator(CellValues cellValues) {
        this.cellValues = cellValues;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, Top10Rule rule) {
        // Ascending order across all ranges together, so the smallest value is at index 0 and the
        // largest at the end.
        double[] sorted = addresses.stream().flatMapToDouble(cellValues::doubleStream).sorted().toArray();
        // Percent ranks use integer division with a floor of one: 7 values at 25% give 7 * 25 /
        // 100 = 1; the min keeps the count within the number of values.
        int count = Math.min(sorted.length,
                rule.isPercent() ? Math.max(1, sorted.length * rule.getRank() / 100) : rule.getRank());
        // With sorted [1, 3, 3, 5, 9] and a top rank of 3, the limit is sorted[5 - 3] = 3, so the
        // cells holding 3, 3, 5 and 9 all match; a count of 0 or less leaves the limit null and
        // nothing matches.
        Double limit = count <= 0 ? null : sorted[rule.isBottom() ? count - 1 : sorted.length - count];
        return new Top10Checker(cellValues, new Top10Data(addresses, rule, limit)).run();
    }

    private static final class Top10Data extends RuleContext<Top10Rule> {

        @Nullable
        private final Double limit;

        private Top10Data(Collection<Address> ranges, Top10Rule rule, @Nullable Double limit) {
            super(ranges, rule);
            this.limit = limit;
        }
    }

    private static final class Top10Checker extends RuleRunner<Top10Data> {

        private Top10Checker(CellValues cellValues, Top10Data ctx) {
            super(cellValues, ctx);
        }

        @Override
        protected boolean checkValue(PointAddress pa, Value<?> value) {
            // A null limit means no count was found, and non-numeric values cannot be compared
            // with it, so both never match.
            if (context.limit == null || !(value instanceof NumericValue)) {
                return false;
            }
            double number = ((NumericValue) value).getValue();
            return context.rule.isBottom() ? number <= context.limit : number >= context.limit;
        }

        @Override
        protected boolean checkBlank() {
            return false;
        }
    }
}
