/*
 * Decides for each cell whether its date falls in the rule's time period. evaluate packs the
 * addresses and the rule into TimePeriodArgs and hands them to a TimePeriodMatcher, a RuleRunner
 * that calls checkValue for each cell. checkValue evaluates the period's prebuilt formula at that
 * cell's address.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scomponents.services.condformat.TimePeriodRule;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Collection;

public class TimePeriodRuleEvaluator implements RuleEvaluator<TimePeriodRule> {

    private final ExprEvaluator source;
    private final EvaluationContext context;

    public TimePeriodRuleEvaluator(ExprEvaluator source, EvaluationContext context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, TimePeriodRule rule) {
        TimePeriodArgs args = new TimePeriodArgs(addresses, rule);
        return new TimePeriodMatcher(source, context, args).run();
    }

    private static final class TimePeriodArgs extends RuleRunner.RuleContext<TimePeriodRule> {

        private TimePeriodArgs(Collection<Address> addresses, TimePeriodRule rule) {
            super(addresses, rule);
        }
    }

    private static final class TimePeriodMatcher extends RuleRunner<TimePeriodArgs> {

        private final ExprEvaluator evaluator;

        private TimePeriodMatcher(ExprEvaluator evaluator, EvaluationContext context, TimePeriodArgs args) {
            super(context, args);
            this.evaluator = evaluator;
        }

        @Override
        protected boolean checkValue(PointAddress address, Value<?> value) {
            // The tree is shared and built in advance, so each cell only looks it up and evaluates
            // it at its own address through the relative cell reference.
            EvalExpr expr = toEvalExpr(context.rule.getPeriod());
            Boolean b = evaluator.evaluateBoolean(address, expr);
            // A null or false result both count as no match.
            return Boolean.TRUE.equals(b);
        }

        @Override
        protected boolean checkBlank() {
            // Always answers false, so the blank case never counts as a match.
            return false;
        }

        private static EvalExpr toEvalExpr(TimePeriodRule.TimePeriod period) {
            return TimePeriodExpressions.from(period).getEvalExpr();
        }
    }
}
