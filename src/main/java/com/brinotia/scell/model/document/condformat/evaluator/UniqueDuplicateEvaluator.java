/*
 * Marks unique or duplicate values in two steps. evaluate counts how many cells of the ranges hold
 * each key. UniqueDuplicateChecker, run by RuleRunner, then looks up each cell's key in those
 * counts. Both steps derive the key through the same key method, so the keys looked up match the
 * keys counted.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.evaluator.RuleRunner.RuleContext;
import com.brinotia.scell.model.formulas.ExprConverter;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.services.condformat.UniqueDuplicateRule;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.Nullable;

/**
 * Picks the cells of the rule's ranges whose value another cell of the ranges holds too (duplicate), or that no
 * other cell holds (unique). Values are compared as the = operator compares them: numbers by value, text without
 * regard to case, a number never equal to a text; empty cells and errors are left out.
 */
public final class UniqueDuplicateEvaluator implements RuleEvaluator<UniqueDuplicateRule> {

    private final CellValues cellValues;

    public UniqueDuplicateEvaluator(CellValues cellValues) {
        this.cellValues = cellValues;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, UniqueDuplicateRule rule) {
        // Keys are grouped by this comparator rather than by equals, so two keys it compares as 0
        // share one count.
        Map<Comparable<?>, Integer> counts = new TreeMap<>((a, b) -> ComparisonOperation.EQUAL.compare(a, b));
        for (Address range : addresses) {
            cellValues.forEachValue(range, (pa, value) -> {
                Comparable<?> key = key(value);
                if (key != null) {
                    // Each occurrence adds one; merge starts a key at 1 the first time it is seen.
                    counts.merge(key, 1, Integer::sum);
                }
            });
        }
        return new UniqueDuplicateChecker(cellValues, new UniqueDuplicateData(addresses, rule, counts)).run();
    }

    @Nullable
    private static Comparable<?> key(Value<?> value) {
        // Empty cells and errors give no key, so they are neither counted nor matched.
        if (value == null || value.isBlank() || value.getValueType() == ValueType.ERROR) {
            return null;
        }
        // The value is converted to the form the formula engine compares, and that form serves as
        // the key.
        return (Comparable<?>) ExprConverter.toValueExpr(value).getValue();
    }

    private static final class UniqueDuplicateData extends RuleContext<UniqueDuplicateRule> {

        private final Map<Comparable<?>, Integer> counts;

        private UniqueDuplicateData(Collection<Address> ranges, UniqueDuplicateRule rule,
                                    Map<Comparable<?>, Integer> counts) {
            super(ranges, rule);
            this.counts = counts;
        }
    }

    private static final class UniqueDuplicateChecker extends RuleRunner<UniqueDuplicateData> {

        private UniqueDuplicateChecker(CellValues cellValues, UniqueDuplicateData ctx) {
            super(cellValues, ctx);
        }

        @Override
        protected boolean checkValue(PointAddress pa, Value<?> value) {
            Comparable<?> key = key(value);
            if (key == null) {
                return false;
            }
            // A count above 1 means another cell shares the value: with cells 5, 5 and 7, both 5s
            // are duplicates and 7 is unique.
            boolean duplicate = context.counts.get(key) > 1;
            return context.rule.getKind() == UniqueDuplicateRule.RuleKind.DUPLICATE ? duplicate : !duplicate;
        }

        @Override
        protected boolean checkBlank() {
            return false;
        }
    }
}
