/*
 * Turns the conditional formatting blocks of a worksheet into rule objects grouped by priority.
 * parse walks each block, turns its whitespace-separated sqref references into addresses, and
 * passes every cfRule, with the top-left cell of the first address, to toRule. toRule dispatches
 * on the rule type to builders for cell comparisons, blanks and errors, color scales, data bars
 * and icon sets, which share threshold, number, color and expr. A block without a readable
 * address, or a rule that yields null or throws, sets the incomplete flag and is left out of the
 * result. Differential styles are looked up by dxfId in the supplied map, and colors are resolved
 * through the style table.
 */
package com.brinotia.scell.io;

import com.brinotia.scell.io.utils.WorkbookParseContext;
import com.brinotia.scomponents.formulas.parse.ExprParser;
import com.brinotia.scomponents.formulas.parse.FormulaParser;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.AverageRule;
import com.brinotia.scomponents.services.condformat.BeginsWithTextRule;
import com.brinotia.scomponents.services.condformat.BetweenRule;
import com.brinotia.scomponents.services.condformat.ContainsTextRule;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.EndsWithTextRule;
import com.brinotia.scomponents.services.condformat.EqualRule;
import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule;
import com.brinotia.scomponents.services.condformat.ExpressionRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.GreaterEqualRule;
import com.brinotia.scomponents.services.condformat.GreaterRule;
import com.brinotia.scomponents.services.condformat.IconSetRule;
import com.brinotia.scomponents.services.condformat.LessEqualRule;
import com.brinotia.scomponents.services.condformat.LessRule;
import com.brinotia.scomponents.services.condformat.NotContainingTextRule;
import com.brinotia.scomponents.services.condformat.NotEqualRule;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.TimePeriodRule;
import com.brinotia.scomponents.services.condformat.Top10Rule;
import com.brinotia.scomponents.services.condformat.UniqueDuplicateRule;
import com.brinotia.scomponents.services.condformat.threshold.ColorScale;
import com.brinotia.scomponents.services.condformat.threshold.FormulaThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MaxThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MinThreshold;
import com.brinotia.scomponents.services.condformat.threshold.NumThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentileThreshold;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xlsx4j.sml.CTCfRule;
import org.xlsx4j.sml.CTCfvo;
import org.xlsx4j.sml.CTColor;
import org.xlsx4j.sml.CTConditionalFormatting;

/**
 * Reads the conditional formats of a worksheet: the rules by priority, each with the ranges it covers.
 * Rules that can't be read (unknown type, broken formula) are skipped.
 */
public class ConditionalFormatParser {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConditionalFormatParser.class);

    private final StyleTable styleTable;
    /**
     * Keyed by dxfId; an id missing from the map gives the rule a null style, and the rule is
     * still created.
     */
    private final Map<Long, DxfStyle> dxfStyles;
    private final WorkbookParseContext context;
    /**
     * One parser instance serves every formula read by this object.
     */
    private final ExprParser exprParser = new ExprParser();
    /**
     * Only ever set to true, never reset, so it covers every parse call made on this instance so
     * far.
     */
    private boolean incomplete;

    public ConditionalFormatParser(StyleTable styleTable, Map<Long, DxfStyle> dxfStyles, WorkbookParseContext context) {
        this.styleTable = styleTable;
        this.dxfStyles = dxfStyles;
        this.context = context;
    }

    /**
     * Meaningful only after parse: true when at least one block or rule was dropped.
     */
    public boolean isIncomplete() {
        return incomplete;
    }

    /** The rules by priority (lowest first). */
    public Map<Integer, List<AddressedRule>> parse(List<CTConditionalFormatting> formattings) {
        // A TreeMap keeps priorities in ascending order, so iteration yields the lowest priority
        // number first; rules sharing a priority stay in file order in their list.
        Map<Integer, List<AddressedRule>> result = new TreeMap<>();
        for (CTConditionalFormatting formatting : formattings) {
            List<Address> addresses = new ArrayList<>();
            for (String sqref : formatting.getSqref()) {
                // One sqref can hold several ranges, e.g. "A1:B2 D4" gives two addresses; a
                // reference that fromA1String can't read is dropped without setting the incomplete
                // flag.
                for (String ref : sqref.trim().split("\\s+")) {
                    Address address = Address.fromA1String(ref);
                    if (address != null) {
                        addresses.add(address);
                    }
                }
            }
            // With no usable address, none of the block's rules are read, and the block counts as
            // incomplete.
            if (addresses.isEmpty()) {
                incomplete = true;
                continue;
            }
            // This cell is handed to the formula parser for every formula of the block, so the
            // same anchor serves all its ranges.
            PointAddress topLeft = addresses.get(0).getTopLeft();
            for (CTCfRule cfRule : formatting.getCfRule()) {
                Rule rule;
                // A failing formula (expr throws on a null parse result) or an unknown time period
                // name (valueOf throws) is logged and handled like an unreadable rule, so one bad
                // rule doesn't stop the rest of the worksheet.
                try {
                    rule = toRule(cfRule, topLeft);
                } catch (RuntimeException e) {
                    LOGGER.warn("Cannot read a conditional format rule of type {}", cfRule.getType(), e);
                    rule = null;
                }
                if (rule == null) {
                    incomplete = true;
                    continue;
                }
                result.computeIfAbsent(cfRule.getPriority(), p -> new ArrayList<>())
                        .add(new AddressedRule(addresses, rule, cfRule.isStopIfTrue()));
            }
        }
        return result;
    }

    /**
     * Returns null for an unsupported or missing type, or when a part the rule needs is absent;
     * the style is null when there is no dxfId or the id isn't in the map.
     */
    private Rule toRule(CTCfRule cfRule, PointAddress topLeft) {
        if (cfRule.getType() == null) {
            return null;
        }
        DxfStyle style = cfRule.getDxfId() != null ? dxfStyles.get(cfRule.getDxfId()) : null;
        List<String> formulas = cfRule.getFormula();
        switch (cfRule.getType()) {
            case EXPRESSION:
                // Only the first formula of an expression rule is used.
                return formulas.isEmpty() ? null : new ExpressionRule(expr(formulas.get(0), topLeft), style);
            case CELL_IS:
                return cellIs(cfRule, formulas, topLeft, style);
            case CONTAINS_TEXT:
                return new ContainsTextRule(cfRule.getText(), style);
            case NOT_CONTAINS_TEXT:
                return new NotContainingTextRule(cfRule.getText(), style);
            case BEGINS_WITH:
                return new BeginsWithTextRule(cfRule.getText(), style);
            case ENDS_WITH:
                return new EndsWithTextRule(cfRule.getText(), style);
            case CONTAINS_BLANKS:
                return errorsAndBlanks(ErrorsAndBlanksRule.RuleKind.CONTAINS_BLANKS, formulas, topLeft, style);
            case NOT_CONTAINS_BLANKS:
                return errorsAndBlanks(ErrorsAndBlanksRule.RuleKind.CONTAINS_NO_BLANKS, formulas, topLeft, style);
            case CONTAINS_ERRORS:
                return errorsAndBlanks(ErrorsAndBlanksRule.RuleKind.CONTAINS_ERRORS, formulas, topLeft, style);
            case NOT_CONTAINS_ERRORS:
                return errorsAndBlanks(ErrorsAndBlanksRule.RuleKind.CONTAINS_NO_ERRORS, formulas, topLeft, style);
            case TOP_10:
                // A missing rank defaults to 10.
                return new Top10Rule(style, cfRule.getRank() != null ? cfRule.getRank().intValue() : 10,
                        cfRule.isPercent(), cfRule.isBottom());
            case UNIQUE_VALUES:
                return new UniqueDuplicateRule(UniqueDuplicateRule.RuleKind.UNIQUE, style);
            case DUPLICATE_VALUES:
                return new UniqueDuplicateRule(UniqueDuplicateRule.RuleKind.DUPLICATE, style);
            case TIME_PERIOD:
                return cfRule.getTimePeriod() == null ? null
                        : new TimePeriodRule(TimePeriodRule.TimePeriod.valueOf(cfRule.getTimePeriod().name()), style);
            case ABOVE_AVERAGE:
                // The two flags pick the comparison, e.g. aboveAverage false with equalAverage
                // true gives LESS_EQUAL; a missing stdDev becomes 0.
                ComparisonOperation operation = cfRule.isAboveAverage()
                        ? (cfRule.isEqualAverage() ? ComparisonOperation.GREATER_EQUAL : ComparisonOperation.GREATER)
                        : (cfRule.isEqualAverage() ? ComparisonOperation.LESS_EQUAL : ComparisonOperation.LESS);
                return new AverageRule(operation, style, cfRule.getStdDev() != null ? cfRule.getStdDev() : 0);
            case COLOR_SCALE:
                // Color scales, data bars and icon sets are built without the dxf style.
                return colorScale(cfRule, topLeft);
            case DATA_BAR:
                return dataBar(cfRule, topLeft);
            case ICON_SET:
                return iconSet(cfRule, topLeft);
            default:
                return null;
        }
    }

    private Rule cellIs(CTCfRule cfRule, List<String> formulas, PointAddress topLeft, DxfStyle style) {
        if (formulas.isEmpty() || cfRule.getOperator() == null) {
            return null;
        }
        // The first formula is parsed before the operator is checked, so an unreadable first
        // formula fails the rule whatever the operator.
        EvalExpr first = expr(formulas.get(0), topLeft);
        switch (cfRule.getOperator()) {
            case LESS_THAN:
                return new LessRule(first, style);
            case LESS_THAN_OR_EQUAL:
                return new LessEqualRule(first, style);
            case EQUAL:
                return new EqualRule(first, style);
            case NOT_EQUAL:
                return new NotEqualRule(first, style);
            case GREATER_THAN_OR_EQUAL:
                return new GreaterEqualRule(first, style);
            case GREATER_THAN:
                return new GreaterRule(first, style);
            case BETWEEN:
            case NOT_BETWEEN:
                if (formulas.size() < 2) {
                    return null;
                }
                // The operator's constant name picks the kind: "BETWEEN" gives BETWEEN, and
                // NOT_BETWEEN, the only other case reaching here, gives NOT_BETWEEN.
                return new BetweenRule(cfRule.getOperator().name().equals("BETWEEN")
                        ? BetweenRule.Kind.BETWEEN : BetweenRule.Kind.NOT_BETWEEN,
                        first, expr(formulas.get(1), topLeft), style);
            default:
                return null;
        }
    }

    private Rule errorsAndBlanks(ErrorsAndBlanksRule.RuleKind kind, List<String> formulas, PointAddress topLeft,
                                 DxfStyle style) {
        // These rules need their first formula; without one the rule is dropped.
        return formulas.isEmpty() ? null : new ErrorsAndBlanksRule(kind, expr(formulas.get(0), topLeft), style);
    }

    private Rule colorScale(CTCfRule cfRule, PointAddress topLeft) {
        if (cfRule.getColorScale() == null) {
            return null;
        }
        List<CTCfvo> cfvos = cfRule.getColorScale().getCfvo();
        List<CTColor> colors = cfRule.getColorScale().getColor();
        List<ColorScale.ColorScaleStop> stops = new ArrayList<>();
        // Values and colors are paired by index, and anything past the shorter list is ignored,
        // e.g. three cfvos and two colors give two stops.
        for (int i = 0; i < cfvos.size() && i < colors.size(); i++) {
            stops.add(new ColorScale.ColorScaleStop(color(colors.get(i)), threshold(cfvos.get(i), topLeft)));
        }
        // A scale needs at least two stops, or the rule is dropped.
        return stops.size() < 2 ? null : new ColorScale(stops);
    }

    private Rule dataBar(CTCfRule cfRule, PointAddress topLeft) {
        // The first two cfvos become the lower and upper thresholds; any further cfvos are
        // ignored.
        if (cfRule.getDataBar() == null || cfRule.getDataBar().getCfvo().size() < 2) {
            return null;
        }
        List<CTCfvo> cfvos = cfRule.getDataBar().getCfvo();
        return new DataBarRule(threshold(cfvos.get(0), topLeft), threshold(cfvos.get(1), topLeft),
                color(cfRule.getDataBar().getColor()), cfRule.getDataBar().getMinLength(),
                cfRule.getDataBar().getMaxLength(), cfRule.getDataBar().isShowValue());
    }

    private Rule iconSet(CTCfRule cfRule, PointAddress topLeft) {
        if (cfRule.getIconSet() == null) {
            return null;
        }
        // Thresholds keep file order; no minimum count is checked here.
        List<Threshold> thresholds = new ArrayList<>();
        for (CTCfvo cfvo : cfRule.getIconSet().getCfvo()) {
            thresholds.add(threshold(cfvo, topLeft));
        }
        return new IconSetRule(thresholds, cfRule.getIconSet().getIconSet(), cfRule.getIconSet().isShowValue(),
                cfRule.getIconSet().isPercent(), cfRule.getIconSet().isReverse());
    }

    private Threshold threshold(CTCfvo cfvo, PointAddress topLeft) {
        // The gte attribute of the cfvo becomes the threshold's inclusive flag.
        boolean inclusive = cfvo.isGte();
        switch (cfvo.getType()) {
            case MIN:
                return new MinThreshold(inclusive);
            case MAX:
                return new MaxThreshold(inclusive);
            case PERCENT:
                return new PercentThreshold(number(cfvo.getVal()), inclusive);
            case PERCENTILE:
                return new PercentileThreshold(number(cfvo.getVal()), inclusive);
            case FORMULA:
                // A formula threshold without a value gets a null expression instead of failing.
                return new FormulaThreshold(cfvo.getVal() != null ? expr(cfvo.getVal(), topLeft) : null, inclusive);
            case NUM:
            default:
                // A NUM value (or one of an unlisted type) that doesn't read as a number but is
                // present is parsed as a formula, e.g. "$A$1" becomes a FormulaThreshold; a
                // missing value gives a NumThreshold holding null.
                Double value = number(cfvo.getVal());
                if (value == null && cfvo.getVal() != null) {
                    return new FormulaThreshold(expr(cfvo.getVal(), topLeft), inclusive);
                }
                return new NumThreshold(value, inclusive);
        }
    }

    /**
     * Trims before parsing, e.g. " 50 " gives 50.0; null or non-numeric text such as "A1" gives
     * null.
     */
    private static Double number(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private ARGB color(CTColor color) {
        // ARGB.NO_COLOR is passed to resolveColor as the fallback for a color it can't resolve.
        return styleTable.resolveColor(color, ARGB.NO_COLOR).getValue();
    }

    /**
     * A new FormulaParser with the US locale is made for each formula; every "_xlfn." prefix that
     * the file format puts before newer functions is removed, e.g. "_xlfn.IFS(A1>0,1)" becomes
     * "IFS(A1>0,1)".
     */
    private EvalExpr expr(String formula, PointAddress topLeft) {
        EvalExpr expr = exprParser.parseExpression(new FormulaParser(Locale.US, false, context),
                formula.replace("_xlfn.", ""), topLeft);
        // A null parse result becomes a NullPointerException, which parse catches and counts as an
        // unreadable rule.
        return Objects.requireNonNull(expr, "formula");
    }
}
