/*
 * Turns conditional-formatting rules into list-item display data. Each visit method builds a
 * caption string, a text-style preview and, for color scales only, an array of colors, and wraps
 * them in a RuleItemData. Comparator, between and expression rules render their formulas through
 * the injected printer. Most rules take their preview style from their own formatting via
 * CommonConverter, but icon sets use a fixed style, data bars derive one from the bar color, and
 * color scales have none. The only state is the final printer, so one instance can serve any
 * number of rules.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaPrinter;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel.FontStyleToolbarViewModel;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;
import com.brinotia.scomponents.services.condformat.BetweenRule;
import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.IconSetRule;
import com.brinotia.scomponents.services.condformat.PatternTextRule;
import com.brinotia.scomponents.services.condformat.AverageRule;
import com.brinotia.scomponents.services.condformat.TimePeriodRule;
import com.brinotia.scomponents.services.condformat.Top10Rule;
import com.brinotia.scomponents.services.condformat.UniqueDuplicateRule;
import com.brinotia.scomponents.services.condformat.ComparatorRule;
import com.brinotia.scomponents.services.condformat.ExpressionRule;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.threshold.ColorScale;

import java.util.ArrayList;
import java.util.List;

public class RuleToRuleItemConverter implements Rule.Visitor<RuleItemData> {
    /**
     * Renders rule formulas as display text; it is used by the comparator, between and expression
     * visits only.
     */
    private final IRangeFormulaPrinter printer;

    public RuleToRuleItemConverter(IRangeFormulaPrinter printer) {
        this.printer = printer;
    }

    @Override
    public RuleItemData visitIconSet(IconSetRule rule) {
        // The icon set's own settings are ignored: every icon set gets this same black-on-white
        // preview with all four flags false, and no color list.
        TextStyleState style = new TextStyleState(
                false,
                false,
                false,
                false,
                Rgb.Colors.black,
                Rgb.Colors.white);
        return new RuleItemData(
                style,
                "Icon Set",
                null);
    }

    @Override
    public RuleItemData visitDataBar(DataBarRule rule) {
        // Starts from the toolbar's default style and replaces only the background with the bar
        // color, so the preview shows the bar's color.
        TextStyleState style = FontStyleToolbarViewModel.DEFAULT_VALUE
                .withBackground(CommonConverter.fromARGBColor(rule.getColor()));
        return new RuleItemData(
                style,
                "Data Bar",
                null);
    }

    @Override
    public RuleItemData visitAverage(AverageRule rule) {
        StringBuilder builder = new StringBuilder();
        // The deviation prefix appears only for a positive value; at zero or below it is omitted
        // and the caption starts with a space, e.g. GREATER gives " above average", while a
        // positive deviation gives "<n> standard deviations above average".
        if (rule.getStdDev() > 0) {
            builder.append(rule.getStdDev()).append(" standard deviations");
        }
        switch (rule.getOperator()) {
            case LESS:
                builder.append(" below");
                break;
            case LESS_EQUAL:
                builder.append(" equal or below");
                break;
            case GREATER:
                builder.append(" above");
                break;
            case GREATER_EQUAL:
                builder.append(" equal or above");
                break;
            // Only the four ordering operators have captions; any other operator value throws
            // instead of producing a caption.
            default:
                throw new IllegalStateException("Arithmetic operator is not supported: " + rule.getOperator());
        }
        builder.append(" average");
        TextStyleState style = CommonConverter.textStyleStateFromCfStyle(rule.getStyle());
        return new RuleItemData(
                style,
                builder.toString(),
                null);
    }

    @Override
    public RuleItemData visitComparatorRule(ComparatorRule rule) {
        StringBuilder builder = new StringBuilder();
        // The formula is printed before the caption is assembled; for GREATER with an expression
        // printed as 10 the result is: Cell value is greater then "10".
        String s = printer.print(rule.getExpr());
        builder.append("Cell value is");
        // This switch has no default branch, so an unlisted operator throws nothing and yields a
        // caption with no operator words, e.g. Cell value is "10".
        switch (rule.getOperator()) {
            case LESS:
                builder.append(" less then");
                break;
            case LESS_EQUAL:
                builder.append(" less or equal then");
                break;
            case GREATER:
                builder.append(" greater then");
                break;
            case GREATER_EQUAL:
                builder.append(" greater or equal then");
                break;
            case EQUAL:
                builder.append(" equal");
                break;
            case NOT_EQUAL:
                builder.append(" not equal");
                break;
        }
        builder.append(" \"").append(s).append("\"");
        TextStyleState style = CommonConverter.textStyleStateFromCfStyle(rule.getStyle());
        return new RuleItemData(
                style,
                builder.toString(),
                null);
    }

    @Override
    public RuleItemData visitPatternTextRule(PatternTextRule rule) {
        StringBuilder builder = new StringBuilder();
        // The pattern is raw text rather than a formula, so it is inserted as is, without the
        // printer and without escaping any quotes it contains.
        String s = rule.getText();
        String s1;
        switch (rule.getKind()) {
            case CONTAINS:
                s1 = "contains";
                break;
            case NOT_CONTAINS:
                s1 = "not contains";
                break;
            case BEGINS_WITH:
                s1 = "begins with";
                break;
            case ENDS_WITH:
                s1 = "ends with";
                break;
            default:
                throw new IllegalStateException("Pattern text rule kind is not supported: " + rule.getKind());
        }
        // For CONTAINS with text abc this builds: Cell value contains "abc".
        builder.append("Cell value ").append(s1).append(" \"").append(s).append("\"");
        TextStyleState style = CommonConverter.textStyleStateFromCfStyle(rule.getStyle());
        return new RuleItemData(
                style,
                builder.toString(),
                null);
    }

    @Override
    public RuleItemData visitBetweenRule(BetweenRule rule) {
        StringBuilder builder = new StringBuilder();
        // Both bounds are printed before the operator is checked, so the printer runs even when
        // the operator then throws.
        String s = printer.print(rule.getFirstExpr());
        String s1 = printer.print(rule.getSecondExpr());
        String s2;
        switch (rule.getOperator()) {
            case BETWEEN:
                s2 = "between";
                break;
            case NOT_BETWEEN:
                s2 = "not between";
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + rule.getOperator());
        }
        // For BETWEEN with bounds printed as 1 and 5 this builds: Cell value is between "1" and
        // "5".
        builder.append("Cell value is ").append(s2).append(" \"").append(s).append("\" and \"").append(s1).append("\"");
        TextStyleState style = CommonConverter.textStyleStateFromCfStyle(rule.getStyle());
        return new RuleItemData(
                style,
                builder.toString(),
                null);
    }

    @Override
    public RuleItemData visitColorScale(ColorScale colorScale) {
        String s = "Color scale";
        List<Rgb> list = new ArrayList<>();
        // Collects one converted color per stop, in the order getStops returns them; a scale with
        // no stops yields an empty array rather than null.
        for (ColorScale.ColorScaleStop stop : colorScale.getStops()) {
            list.add(CommonConverter.fromARGBColor(stop.getColor()));
        }
        // The style is null here because a color scale is previewed through its colors rather than
        // a text style.
        return new RuleItemData(
                null,
                s,
                list.toArray(new Rgb[0]));
    }

    @Override
    public RuleItemData visitExpression(ExpressionRule rule) {
        StringBuilder builder = new StringBuilder();
        builder.append("Expression ");
        // Unlike the comparator and between captions, the printed expression is appended without
        // surrounding quotes.
        builder.append(printer.print(rule.getExpression()));
        return new RuleItemData(
                CommonConverter.textStyleStateFromCfStyle(rule.getStyle()),
                builder.toString(),
                null);
    }

    @Override
    public RuleItemData visitTop10(Top10Rule rule) {
        StringBuilder builder = new StringBuilder();
        // Examples: bottom, rank 10, percent gives "Bottom 10% of values"; top, rank 5, not
        // percent gives "Top 5 values".
        if (rule.isBottom()) {
            builder.append("Bottom ");
        } else {
            builder.append("Top ");
        }
        // The rank is appended in its default string form, directly after the Top or Bottom word.
        builder.append(rule.getRank());
        if (rule.isPercent()) {
            builder.append("% of");
        }
        builder.append(" values");
        TextStyleState style = CommonConverter.textStyleStateFromCfStyle(rule.getStyle());
        return new RuleItemData(
                style,
                builder.toString(),
                null);
    }

    @Override
    public RuleItemData visitUniqueDuplicate(UniqueDuplicateRule rule) {
        UniqueDuplicateRule.RuleKind kind = rule.getKind();
        // The caption comes from localizeUnique, so an unknown kind throws before any item is
        // built.
        return new RuleItemData(
                CommonConverter.textStyleStateFromCfStyle(rule.getStyle()),
                localizeUnique(kind),
                null);
    }

    /**
     * Maps each kind to a fixed English caption; any other value throws IllegalStateException, and
     * a null kind throws NullPointerException because Java switches on enums dereference the
     * value.
     */
    private String localizeUnique(UniqueDuplicateRule.RuleKind kind) {
        switch (kind) {
            case UNIQUE: return "Unique values";
            case DUPLICATE: return "Duplicate values";
            default:
                throw new IllegalStateException("Unknown rule kind: " + kind);
        }
    }

    @Override
    public RuleItemData visitTimePeriod(TimePeriodRule rule) {
        // The period is mapped before the item is built, so an unsupported period fails the whole
        // visit.
        String s = localizeTimePeriod(rule.getPeriod());
        return new RuleItemData(
                CommonConverter.textStyleStateFromCfStyle(rule.getStyle()),
                s,
                null);
    }

    /**
     * Ten periods have captions; anything else throws, and the message reuses the "rule kind"
     * wording of the other mappers.
     */
    private String localizeTimePeriod(TimePeriodRule.TimePeriod period) {
        switch (period) {
            case TODAY: return "Today";
            case YESTERDAY: return "Yesterday";
            case TOMORROW: return "Tomorrow";
            case LAST_7_DAYS: return "Last 7 days";
            case THIS_MONTH: return "This month";
            case LAST_MONTH: return "Last month";
            case NEXT_MONTH: return "Next month";
            case THIS_WEEK: return "This week";
            case LAST_WEEK: return "Last week";
            case NEXT_WEEK: return "Next week";
            default:
                throw new IllegalStateException("Unknown rule kind: " + period);
        }
    }

    @Override
    public RuleItemData visitErrorsAndBlanks(ErrorsAndBlanksRule rule) {
        // The caption comes from localizeErrorsAndBlanks, which fails the same way as the other
        // mappers on an unsupported kind.
        return new RuleItemData(
                CommonConverter.textStyleStateFromCfStyle(rule.getStyle()),
                localizeErrorsAndBlanks(rule.getKind()),
                null);
    }

    /**
     * The two negated kinds read "Not contains ..." rather than "Does not contain ..."; any other
     * kind throws.
     */
    private String localizeErrorsAndBlanks(ErrorsAndBlanksRule.RuleKind kind) {
        switch (kind) {
            case CONTAINS_BLANKS: return "Contains blanks";
            case CONTAINS_ERRORS: return "Contains errors";
            case CONTAINS_NO_BLANKS: return "Not contains blanks";
            case CONTAINS_NO_ERRORS: return "Not contains errors";
            default:
                throw new IllegalStateException("Unknown rule kind: " + kind);
        }
    }
}
