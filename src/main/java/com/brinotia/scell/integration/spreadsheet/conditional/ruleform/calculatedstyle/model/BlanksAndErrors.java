/*
 * Maps each blanks-or-errors choice of the rule form to a model rule kind and to a formula
 * template with one %s slot. createRuleConverter returns a converter that takes the range's
 * formula parser, puts the A1 name of the range's top-left cell into the slot, parses the text,
 * and builds an ErrorsAndBlanksRule with that formula and the given style. convertFrom works the
 * other way: it finds the choice whose kind matches a stored rule. topLeftCell learns the range
 * origin by parsing the fixed text A1 and undoing the relative offsets the parser gives back.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IFontStyleRuleConverterFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverter;
import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;
import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule;
import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule.RuleKind;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefCoord;

/**
 * The choices of a blanks-or-errors rule. The rule keeps the formula a spreadsheet file stores for it,
 * written for the top-left cell of the range.
 */
public enum BlanksAndErrors implements EnumLabelConverter.LabeledEnum, IFontStyleRuleConverterFactory,
        IEnumMapper<RuleKind> {

    /**
     * The %s takes a cell name: with C3 as the top-left cell, BLANK gives LEN(TRIM(C3))=0 and
     * NO_ERRORS gives NOT(ISERROR(C3)).
     */
    BLANK("Blanks", RuleKind.CONTAINS_BLANKS, "LEN(TRIM(%s))=0"),
    NO_BLANKS("No blanks", RuleKind.CONTAINS_NO_BLANKS, "LEN(TRIM(%s))>0"),
    ERRORS("Errors", RuleKind.CONTAINS_ERRORS, "ISERROR(%s)"),
    NO_ERRORS("No errors", RuleKind.CONTAINS_NO_ERRORS, "NOT(ISERROR(%s))");

    private final String label;
    private final RuleKind kind;
    private final String formula;

    BlanksAndErrors(String label, RuleKind kind, String formula) {
        this.label = label;
        this.kind = kind;
        this.formula = formula;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public RuleKind getKind() {
        return kind;
    }

    @Override
    public IRuleConverter createRuleConverter(DxfStyle initialStyle) {
        // The template is filled as text and then parsed. The inserted cell name is therefore read
        // as a relative reference, the same way as any formula typed for this range.
        return parser -> new ErrorsAndBlanksRule(kind, parser.parse(String.format(formula, topLeftCell(parser))),
                initialStyle);
    }

    public static IFontStyleRuleConverterFactory convertFrom(Rule rule) {
        // The cast throws ClassCastException for any rule that is not an ErrorsAndBlanksRule, so
        // callers must pass only that kind.
        return CommonConverter.convertEnumToEnum(values(), ((ErrorsAndBlanksRule) rule).getKind());
    }

    /**
     * The A1 name of the range's top-left cell. The parser stores a relative reference as the distance from
     * that cell, so A1 parses to (1 - column, 1 - row) of it.
     */
    private static String topLeftCell(IRangeFormulaParser parser) {
        // The parser gives back no origin directly. Parsing a fixed cell shows the offset it
        // applies, and the origin is worked out from that offset.
        EvalExpr origin = parser.parse("A1");
        if (origin instanceof CellRefEvalExpr && ((CellRefEvalExpr) origin).getReference() instanceof CellReference) {
            CellAddress a1 = ((CellReference) ((CellRefEvalExpr) origin).getReference()).getCell();
            if (a1.getColumn().isRelative() && a1.getRow().isRelative()) {
                // Worked example: for a range starting at column 3, row 3, A1 parses to offsets (1
                // - 3, 1 - 3) = (-2, -2). Then 1 - (-2) = 3 gives column 3 and row 3 again.
                return RefCoord.toLetters(1 - a1.getColumn().getValue()) + (1 - a1.getRow().getValue());
            }
        }
        // This fallback covers a result that is not a plain cell reference, or one that is not
        // relative on both axes. The formula is then written for A1.
        return "A1";
    }
}
