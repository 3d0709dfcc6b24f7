/*
 * Lists the cell-value comparison types offered in the form, each with a display label and a way
 * to build its Rule. Single-operand types hold a constructor reference that takes one formula and
 * a style. The two between types instead hold a getter that, given the second formula, returns
 * such a constructor. createRule parses the range formula text with the caller's parser and
 * dispatches on whichever factory is set.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;
import com.brinotia.scomponents.services.condformat.BetweenRule;
import com.brinotia.scomponents.services.condformat.EqualRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.GreaterEqualRule;
import com.brinotia.scomponents.services.condformat.GreaterRule;
import com.brinotia.scomponents.services.condformat.LessEqualRule;
import com.brinotia.scomponents.services.condformat.LessRule;
import com.brinotia.scomponents.services.condformat.NotEqualRule;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

import java.util.function.BiFunction;
import java.util.function.Function;

public enum CellValueType implements EnumLabelConverter.LabeledEnum {
	BETWEEN(BetweenRuleProps.BETWEEN),
	NOT_BETWEEN(BetweenRuleProps.NOT_BETWEEN),
	EQUAL(EqualRule::new, "Equal to"),
	NOT_EQUAL(NotEqualRule::new, "Not equal to"),
	GREATER(GreaterRule::new,"Greater than"),
	LESS(LessRule::new,"Less than"),
	GREATER_EQUAL(GreaterEqualRule::new,"Greater than or equal to"),
	LESS_EQUAL(LessEqualRule::new, "Less than or equal to");

	private final String label;

	private final BiFunction<EvalExpr, DxfStyle, Rule> ruleFactory;

	/**
	 * Set only by the between types, where ruleFactory is null; for the other types it is the
	 * reverse.
	 */
	private final Function<EvalExpr, BiFunction<EvalExpr, DxfStyle, Rule>> ruleFactoryGetter;

	CellValueType(BiFunction<EvalExpr, DxfStyle, Rule> ruleFactory, String label) {
		this.label = label;
		this.ruleFactory = ruleFactory;
		this.ruleFactoryGetter = null;
	}

	CellValueType(BetweenRuleProps props) {
		this.ruleFactoryGetter = props::createRule;
		this.ruleFactory = null;
		this.label = props.label;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public Rule createRule(IRangeFormulaParser parser, String firstRangeFormula, String secondRangeFormula, DxfStyle dxf) {
		EvalExpr firstFormula = parser.parse(firstRangeFormula);

		// The second formula is parsed only for between types, so single-operand types never parse
		// secondRangeFormula. Trace for BETWEEN with first A and second B: the getter captures B
		// as expr, the returned lambda receives A as secondExpr, and BetweenRule gets (kind, A, B,
		// style), so the order of the form's fields is kept.
		if (ruleFactoryGetter != null) {
			EvalExpr secondFormula = parser.parse(secondRangeFormula);
			return ruleFactoryGetter.apply(secondFormula).apply(firstFormula, dxf);
		} else if (ruleFactory != null) {
			return ruleFactory.apply(firstFormula, dxf);
		} else {
			throw new IllegalArgumentException("You must init the enum at once one factory");
		}
	}

	private enum BetweenRuleProps {
		BETWEEN("Between", BetweenRule.Kind.BETWEEN),
		NOT_BETWEEN("Not between", BetweenRule.Kind.NOT_BETWEEN);

		public final String label;

		private final BetweenRule.Kind kind;

		BetweenRuleProps(String label, BetweenRule.Kind kind) {
			this.label = label;
			this.kind = kind;
		}

		public BiFunction<EvalExpr, DxfStyle, Rule> createRule(EvalExpr expr) {
			return (secondExpr, style) -> new BetweenRule(kind, secondExpr, expr, style);
		}
	}
}
