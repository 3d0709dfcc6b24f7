/*
 * Matches cells against a text pattern rule. evaluate first turns the rule's kind and text into
 * one expression, stores it in the context beside the ranges and the rule, and then runs a
 * RuleRunner subclass over the cells. Every cell check evaluates that same prebuilt expression at
 * the cell's position, and blanks never match.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.evaluator.RuleRunner.RuleContext;
import com.brinotia.scomponents.services.condformat.PatternTextRule;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Collection;

public final class PatternTextEvaluator implements RuleEvaluator<PatternTextRule> {

    private final ExprEvaluator evaluator;
    private final CellValues cellValues;

    public PatternTextEvaluator(ExprEvaluator evaluator, CellValues cellValues) {
        this.evaluator = evaluator;
        this.cellValues = cellValues;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> ranges, PatternTextRule rule) {
        // The expression is built once per evaluate call and shared by every cell check through
        // the context, rather than rebuilt for each cell.
        EvalExpr expr = buildExpression(rule);
        PatternTextData data = new PatternTextData(ranges, rule, expr);
        PatternTextChecker checker = new PatternTextChecker(cellValues, evaluator, data);
        return checker.run();
    }

    private EvalExpr buildExpression(PatternTextRule rule) {
        // The rule kind selects a PatternTextExpression, which builds the expression from the
        // rule's text. The kind-to-expression mapping lives there.
        return PatternTextExpression.fromRuleKind(rule.getKind()).toExpression(rule.getText());
    }

    private static final class PatternTextData extends RuleContext<PatternTextRule> {

        private final EvalExpr expr;

        private PatternTextData(Collection<Address> ranges, PatternTextRule rule, EvalExpr expr) {
            super(ranges, rule);
            this.expr = expr;
        }
    }

    private static final class PatternTextChecker extends RuleRunner<PatternTextData> {

        private final ExprEvaluator evaluator;

        private PatternTextChecker(CellValues cellValues, ExprEvaluator evaluator, PatternTextData ctx) {
            super(cellValues, ctx);
            this.evaluator = evaluator;
        }

        @Override
        protected boolean checkValue(PointAddress pa, Value<?> value) {
            // The value argument is not used; the result depends only on the shared expression
            // evaluated at pa. A null or false result means no match.
            Boolean evaluated = evaluator.evaluateBoolean(pa, context.expr);
            return Boolean.TRUE.equals(evaluated);
        }

        @Override
        protected boolean checkBlank() {
            // Blanks never match, whatever the pattern kind or text.
            return false;
        }
    }
}
