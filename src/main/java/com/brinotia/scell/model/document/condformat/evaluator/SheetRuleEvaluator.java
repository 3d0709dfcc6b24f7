/*
 * Runs the conditional formatting rules of one sheet, choosing for each rule kind the evaluator
 * that computes its result. The constructor builds what all rules share: a SheetCellValues over
 * the sheet, and an ExprEvaluator. For each cell it evaluates from, that evaluator's factory makes
 * an EvalContextImpl bound to the sheet id, the workbook styles and a formula tracker of the
 * sheet. evaluate visits the rule's type and hands the addresses and rule to a fresh evaluator of
 * that kind, while expression rules are checked inline here. One instance can evaluate many rules.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.StyleLookup;
import com.brinotia.scell.model.document.WorkbookStyleLookup;
import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.CondFormatResults.MapResult;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formulas.EvalContextImpl;
import com.brinotia.scell.model.formulas.FormulaRecalculator;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.AverageRule;
import com.brinotia.scomponents.services.condformat.BetweenRule;
import com.brinotia.scomponents.services.condformat.ComparatorRule;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule;
import com.brinotia.scomponents.services.condformat.ExpressionRule;
import com.brinotia.scomponents.services.condformat.IconSetRule;
import com.brinotia.scomponents.services.condformat.PatternTextRule;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.TimePeriodRule;
import com.brinotia.scomponents.services.condformat.Top10Rule;
import com.brinotia.scomponents.services.condformat.UniqueDuplicateRule;
import com.brinotia.scomponents.services.condformat.threshold.ColorScale;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * Evaluates the rules of a sheet with the evaluator of each rule's kind. Their formulas are evaluated from
 * each cell of the rule's ranges, against the sheet's workbook as its formula cells see it.
 */
public class SheetRuleEvaluator {

    private final SheetCellValues values;
    private final ExprEvaluator expressions;

    public SheetRuleEvaluator(Sheet3 sheet) {
        this.values = new SheetCellValues(sheet);
        // One style lookup serves every evaluation context; its default style is looked up again
        // each time the factory makes a context.
        StyleLookup styles = new WorkbookStyleLookup(sheet.getWorkbook());
        // Built once per evaluator and given to every context, so all rules and cells are
        // evaluated against the same tracker.
        FormulaRecalculator.Tracker formulas = new FormulaRecalculator.Tracker(sheet.getWorkbook(), sheet.getId());
        // The factory runs once per cell, so relative references in a rule's formula resolve from
        // that cell.
        this.expressions = new ExprEvaluator(cell -> new EvalContextImpl(
                sheet.getId(), cell, styles, styles.lookupDefault(), formulas, formulas));
    }

    /** The result of the rule over its ranges; null for an icon set, which nothing draws. */
    @Nullable
    public EvaluationResult<?> evaluate(AddressedRule rule) {
        Collection<Address> addresses = rule.getAddresses();
        // The ErrorsAndBlanks, Average, Top10 and UniqueDuplicate evaluators get only the cell
        // values; the other kinds also get the shared expression evaluator for their formulas.
        return rule.getRule().accept(new Rule.Visitor<EvaluationResult<?>>() {
            @Override
            public EvaluationResult<?> visitComparatorRule(ComparatorRule r) {
                return new ComparisonEvaluator(expressions, values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitBetweenRule(BetweenRule r) {
                return new BetweenRuleEvaluator(expressions, values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitPatternTextRule(PatternTextRule r) {
                return new PatternTextEvaluator(expressions, values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitTimePeriod(TimePeriodRule r) {
                return new TimePeriodRuleEvaluator(expressions, values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitErrorsAndBlanks(ErrorsAndBlanksRule r) {
                return new ErrorsBlanksEvaluator(values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitColorScale(ColorScale r) {
                return new ColorScaleEvaluator(expressions, values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitDataBar(DataBarRule r) {
                return new DataBarEvaluator(expressions, values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitIconSet(IconSetRule r) {
                // no renderer draws icons in cells (RenderData holds fills, lines, data bars and texts only),
                // so an icon set rule is kept and saved but has no result to paint
                return null;
            }

            @Override
            public EvaluationResult<?> visitAverage(AverageRule r) {
                return new AverageRuleEvaluator(values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitExpression(ExpressionRule r) {
                // Unlike the other kinds, the formula is evaluated from every cell of every range,
                // empty ones included, since the match depends on the formula and not on the
                // cell's own value.
                MapResult<Boolean> result = new MapResult<>();
                for (Address range : addresses) {
                    for (PointAddress cell : range) {
                        // Only a true result adds the cell; false, or null if returned, leaves it
                        // out without an unboxing failure.
                        if (Boolean.TRUE.equals(expressions.evaluateBoolean(cell, r.getExpression()))) {
                            result.put(cell, Boolean.TRUE);
                        }
                    }
                }
                return result;
            }

            @Override
            public EvaluationResult<?> visitTop10(Top10Rule r) {
                return new Top10RuleEvaluator(values).evaluate(addresses, r);
            }

            @Override
            public EvaluationResult<?> visitUniqueDuplicate(UniqueDuplicateRule r) {
                return new UniqueDuplicateEvaluator(values).evaluate(addresses, r);
            }
        });
    }
}
