/*
 * Converts the program's conditional-format rules into xlsx4j JAXB elements and appends them to a
 * worksheet part. write walks the addressed rules in list order and gives each one its own
 * conditionalFormatting element, whose sqref lists all of the rule's ranges. A RuleVisitor builds
 * the rule-specific cfRule, printing formulas relative to the top-left cell of the rule's first
 * range, and CfvoVisitor turns thresholds into cfvo elements. Each differential style a rule uses
 * is registered in the writer's dxfs list, and the list position becomes the rule's dxfId. Read
 * that list through getDxfs only after every write call, because each call can append to it.
 */
package com.brinotia.scell.io;

import com.brinotia.common.api.utils.Language;
import com.brinotia.scell.io.utils.JaxbHelper;
import com.brinotia.scell.model.document.condformat.evaluator.PatternTextExpression;
import com.brinotia.scomponents.formulas.parse.FormulaPrinter;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.BetweenRule;
import com.brinotia.scomponents.services.condformat.ComparatorRule;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule;
import com.brinotia.scomponents.services.condformat.ExpressionRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.IconSetRule;
import com.brinotia.scomponents.services.condformat.PatternTextRule;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.TimePeriodRule;
import com.brinotia.scomponents.services.condformat.Top10Rule;
import com.brinotia.scomponents.services.condformat.UniqueDuplicateRule;
import com.brinotia.scomponents.services.condformat.AverageRule;
import com.brinotia.scomponents.services.condformat.threshold.ColorScale;
import com.brinotia.scomponents.services.condformat.threshold.FormulaThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MaxThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MinThreshold;
import com.brinotia.scomponents.services.condformat.threshold.NumThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentileThreshold;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SheetContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xlsx4j.sml.CTCfRule;
import org.xlsx4j.sml.CTCfvo;
import org.xlsx4j.sml.CTColor;
import org.xlsx4j.sml.CTColorScale;
import org.xlsx4j.sml.CTConditionalFormatting;
import org.xlsx4j.sml.CTDataBar;
import org.xlsx4j.sml.CTIconSet;
import org.xlsx4j.sml.STCfType;
import org.xlsx4j.sml.STCfvoType;
import org.xlsx4j.sml.STConditionalFormattingOperator;
import org.xlsx4j.sml.STTimePeriod;

/**
 * The dxfs list lives as long as the instance, so several write calls on one writer share and
 * de-duplicate style ids. A new writer starts numbering again at zero.
 */
public class ConditionalFormatWriter {

    /**
     * Distinct styles in order of first registration, compared with equals; a style's index here
     * is the dxfId written into every rule that uses it.
     */
    private final List<DxfStyle> dxfs = new ArrayList<>();

    public void write(List<AddressedRule> rules, WorksheetPart sheetPart, SheetContext ctx) {
        // The loop index, not a counter of written rules, gives the priority. For rules [A, B with
        // no ranges, C], A gets priority 1 and C gets 3, so skipped rules leave gaps.
        for (int i = 0; i < rules.size(); i++) {
            AddressedRule addressedRule = rules.get(i);

            // A rule with no ranges produces no element at all and registers no style.
            if (addressedRule.getAddresses().isEmpty()) {
                continue;
            }

            // Only the first address in iteration order is used; the loop exists just to take that
            // element from a collection that may not be indexable.
            PointAddress topLeft = null;
            for (Address address : addressedRule.getAddresses()) {
                topLeft = address.getTopLeft();
                break;
            }

            // Addresses are known to be non-empty here, so this can only fire if getTopLeft itself
            // returns null.
            if (topLeft == null) {
                throw new IllegalStateException("No top-left address found, should never happen");
            }

            // The rule body is built before the shared attributes below; building it can register
            // a dxf style or throw for an unsupported operator or kind.
            CTCfRule xlsx4jRule = createRule(ctx, topLeft, addressedRule.getRule());
            CTConditionalFormatting xlsx4jCondFmt = new CTConditionalFormatting();

            // Priorities are 1-based and follow list order. In SpreadsheetML a lower number is
            // evaluated first.
            xlsx4jRule.setPriority(i + 1);
            // The rule's flag becomes stopIfTrue, which stops lower-priority rules once this one
            // matches.
            xlsx4jRule.setStopIfTrue(addressedRule.isFlag());
            // Parent links are set by hand on each JAXB child throughout this class, keeping the
            // object tree navigable upward for docx4j.
            xlsx4jRule.setParent(xlsx4jCondFmt);
            xlsx4jCondFmt.getCfRule().add(xlsx4jRule);

            // Each range becomes one A1-style entry. A rule on A1:B2 and D4 gets both strings in
            // sqref, in address order.
            for (Address address : addressedRule.getAddresses()) {
                xlsx4jCondFmt.getSqref().add(address.toA1String());
            }

            xlsx4jCondFmt.setParent(sheetPart.getJaxbElement());
            // Appends after any conditional formatting the sheet already holds; nothing existing
            // is replaced or merged.
            sheetPart.getJaxbElement().getConditionalFormatting().add(xlsx4jCondFmt);
        }
    }

    /**
     * Each rule gets a fresh visitor, since the anchor cell differs per rule. registerDxf is
     * passed as the id mapper so styles land in this writer's list.
     */
    private CTCfRule createRule(SheetContext ctx, PointAddress address, Rule rule) {
        return rule.accept(new RuleVisitor(address, this::registerDxf, ctx));
    }

    // Returns the style's index in the dxf list, adding it when new; empty styles get no id.
    @Nullable
    private Long registerDxf(DxfStyle dxfStyle) {
        if (dxfStyle == null || dxfStyle.isEmpty()) {
            return null;
        }

        // contains and then indexOf both scan the list with equals, so lookup cost grows linearly
        // with the number of distinct styles.
        if (dxfs.contains(dxfStyle)) {
            return (long) dxfs.indexOf(dxfStyle);
        }

        dxfs.add(dxfStyle);

        // The first distinct style gets 0 and the second gets 1. Registering the first style again
        // returns 0 from the branch above.
        return (long) (dxfs.size() - 1);
    }

    /**
     * Builds one cfvo element per threshold. The visitor reuses a single element, so a new visitor
     * is created for every call.
     */
    private static CTCfvo createCfvo(SheetContext ctx, Threshold threshold) {
        CTCfvo cfvo = threshold.accept(new CfvoVisitor(ctx));

        // gte is set after the visitor for every threshold type, min and max included, from the
        // threshold's inclusive flag.
        cfvo.setGte(threshold.isInclusive());

        return cfvo;
    }

    /**
     * Checks are ordered: the AUTO constant first, then an indexed palette colour, and only then
     * explicit ARGB bytes.
     */
    private static CTColor createColor(ARGB color) {
        CTColor ctColor = new CTColor();

        // Identity comparison, so only the shared ARGB.AUTO instance yields auto. The colour must
        // not be null, because the next step calls getIndex on it.
        if (color == ARGB.AUTO) {
            ctColor.setAuto(true);
            return ctColor;
        }

        Integer indexed = color.getIndex();
        if (indexed != null) {
            ctColor.setIndexed(indexed.longValue());
            return ctColor;
        }

        // Bytes go in A, R, G, B order. Each int is narrowed to its low eight bits, so 255 becomes
        // the byte 0xFF.
        byte[] rgb = new byte[4];
        rgb[0] = (byte) color.getA();
        rgb[1] = (byte) color.getR();
        rgb[2] = (byte) color.getG();
        rgb[3] = (byte) color.getB();
        ctColor.setRgb(rgb);

        return ctColor;
    }

    /**
     * Returns the live list itself; changing it shifts the ids that later registrations will
     * return.
     */
    public List<DxfStyle> getDxfs() {
        return dxfs;
    }

    /**
     * Fills one CTCfvo field and returns it from whichever visit method runs, so an instance must
     * handle exactly one threshold.
     */
    private static final class CfvoVisitor implements Threshold.ThresholdVisitor<CTCfvo> {

        private final CTCfvo cfvo = new CTCfvo();

        private final SheetContext context;

        private CfvoVisitor(SheetContext context) {
            this.context = context;
        }

        @Override
        public CTCfvo visitNum(NumThreshold thr) {
            // Number, percent and percentile thresholds all store their value as text through
            // setValue.
            cfvo.setType(STCfvoType.NUM);
            setValue(thr.getValue());

            return cfvo;
        }

        @Override
        public CTCfvo visitPercent(PercentThreshold thr) {
            cfvo.setType(STCfvoType.PERCENT);
            setValue(thr.getValue());
            return cfvo;
        }

        @Override
        public CTCfvo visitMax(MaxThreshold thr) {
            cfvo.setType(STCfvoType.MAX);
            // Min and max carry no value; the type alone tells the reader to use the range's
            // extreme.
            cfvo.setVal(null);
            return cfvo;
        }

        @Override
        public CTCfvo visitMin(MinThreshold thr) {
            cfvo.setType(STCfvoType.MIN);
            cfvo.setVal(null);
            return cfvo;
        }

        @Override
        public CTCfvo visitFormula(FormulaThreshold thr) {
            cfvo.setType(STCfvoType.FORMULA);
            // A formula threshold with no expression is written with only its type.
            if (thr.getValue() == null) {
                cfvo.setVal(null);
            } else {
                // Threshold formulas are printed with column 1 and row 1 in the positions where
                // rule formulas pass their anchor cell, so any relative references resolve from
                // that fixed origin.
                FormulaPrinter printer = new FormulaPrinter(
                        context,
                        Language.EN.getLocale(),
                        false,
                        1,
                        1);
                String formula = thr.getValue().accept(printer).toString();
                cfvo.setVal(formula);
            }
            return cfvo;
        }

        @Override
        public CTCfvo visitPercentile(PercentileThreshold thr) {
            cfvo.setType(STCfvoType.PERCENTILE);
            setValue(thr.getValue());
            return cfvo;
        }

        /**
         * Uses the value's toString, so an Integer 50 becomes "50" and a Double 0.5 becomes "0.5";
         * null leaves val unset.
         */
        private void setValue(Object value) {
            if (value == null) {
                cfvo.setVal(null);
                return;
            }

            cfvo.setVal(value.toString());
        }
    }

    /**
     * Maps each Rule subtype to a CTCfRule, setting its type, formulas, operator and optional dxf
     * reference. Icon sets, data bars and colour scales carry their own child element and no
     * dxfId.
     */
    private static class RuleVisitor implements Rule.Visitor<CTCfRule> {

        private final PointAddress address;
        /**
         * May return null for an empty style, in which case the rule's dxfId is set to null.
         */
        private final Function<DxfStyle, Long> dxfIdMapper;
        private final SheetContext sheetContext;

        public RuleVisitor(PointAddress address, Function<DxfStyle, @Nullable Long> dxfIdMapper, SheetContext sheetContext) {
            this.address = address;
            this.dxfIdMapper = dxfIdMapper;
            this.sheetContext = sheetContext;
        }

        /**
         * A null style skips the mapper entirely, while an empty but non-null style still calls it
         * and gets a null id.
         */
        private void setDxfId(CTCfRule target, DxfStyle dxfStyle) {
            if (dxfStyle == null) {
                return;
            }

            Long dxfId = dxfIdMapper.apply(dxfStyle);

            target.setDxfId(dxfId);
        }

        /**
         * Prints with the English locale and the anchor cell's column and row, so relative
         * references in the expression are written as seen from the top-left cell of the first
         * range.
         */
        private String toFormula(EvalExpr expression) {
            FormulaPrinter printer = new FormulaPrinter(sheetContext, Language.EN.getLocale(), false,
                    address.getColumnIndex(), address.getRowIndex());

            return expression.accept(printer).toString();
        }

        @Override
        public CTCfRule visitIconSet(IconSetRule iconSet) {
            CTCfRule xlsx4jRule = new CTCfRule();

            CTIconSet xlsx4jIconSet = createIconSet(iconSet);
            xlsx4jIconSet.setParent(xlsx4jRule);
            xlsx4jRule.setIconSet(xlsx4jIconSet);

            xlsx4jRule.setType(STCfType.ICON_SET);

            return xlsx4jRule;
        }

        private CTIconSet createIconSet(IconSetRule iconSetRule) {
            CTIconSet xlsx4jIconSet = new CTIconSet();

            // A null threshold list leaves the icon set with no cfvo children; otherwise order is
            // kept, one cfvo per threshold.
            if (iconSetRule.getThresholds() != null) {
                xlsx4jIconSet.getCfvo().addAll(
                        iconSetRule.getThresholds().stream()
                                .map(v -> {
                                    CTCfvo xlsx4jCfvo = ConditionalFormatWriter.createCfvo(sheetContext, v);
                                    xlsx4jCfvo.setParent(xlsx4jIconSet);
                                    return xlsx4jCfvo;
                                })
                                .collect(Collectors.toList()));
            }

            // Optional attributes are set only when present, so absent ones fall back to the
            // schema defaults.
            if (iconSetRule.getIconSet() != null) {
                xlsx4jIconSet.setIconSet(iconSetRule.getIconSet());
            }

            if (iconSetRule.isShowValue() != null) {
                xlsx4jIconSet.setShowValue(iconSetRule.isShowValue());
            }

            if (iconSetRule.isPercent() != null) {
                xlsx4jIconSet.setPercent(iconSetRule.isPercent());
            }

            if (iconSetRule.isReverse() != null) {
                xlsx4jIconSet.setReverse(iconSetRule.isReverse());
            }

            return xlsx4jIconSet;
        }

        @Override
        public CTCfRule visitDataBar(DataBarRule dataBar) {
            CTCfRule xlsx4jRule = new CTCfRule();

            CTDataBar xlsx4jDataBar = createDataBar(dataBar);
            xlsx4jDataBar.setParent(xlsx4jRule);
            xlsx4jRule.setDataBar(xlsx4jDataBar);

            xlsx4jRule.setType(STCfType.DATA_BAR);

            return xlsx4jRule;
        }

        private CTDataBar createDataBar(DataBarRule dataBar) {
            CTDataBar xlsx4jDataBar = new CTDataBar();

            // A data bar always gets exactly two cfvo entries, min then max. Both thresholds must
            // be non-null, since createCfvo calls accept on them.
            CTCfvo minCfvo = ConditionalFormatWriter.createCfvo(sheetContext, dataBar.getMinThreshold());
            minCfvo.setParent(xlsx4jDataBar);
            xlsx4jDataBar.getCfvo().add(minCfvo);

            CTCfvo maxCfvo = ConditionalFormatWriter.createCfvo(sheetContext, dataBar.getMaxThreshold());
            maxCfvo.setParent(xlsx4jDataBar);
            xlsx4jDataBar.getCfvo().add(maxCfvo);

            // The bar colour is required; a null colour fails inside createColor.
            CTColor xlsx4jColor = ConditionalFormatWriter.createColor(dataBar.getColor());
            xlsx4jColor.setParent(xlsx4jDataBar);
            xlsx4jDataBar.setColor(xlsx4jColor);

            if (dataBar.getMinLength() != null) {
                xlsx4jDataBar.setMinLength(dataBar.getMinLength());
            }

            if (dataBar.getMaxLength() != null) {
                xlsx4jDataBar.setMaxLength(dataBar.getMaxLength());
            }

            if (dataBar.isShowValue() != null) {
                xlsx4jDataBar.setShowValue(dataBar.isShowValue());
            }

            return xlsx4jDataBar;
        }

        @Override
        public CTCfRule visitAverage(AverageRule average) {
            CTCfRule xlsx4jRule = new CTCfRule();

            // aboveAverage gives the direction and equalAverage the inclusiveness; LESS_EQUAL
            // becomes above false and equal true. Any other operator, such as EQUAL, throws before
            // the rule type is set.
            switch (average.getOperator()) {
                case GREATER:
                    xlsx4jRule.setAboveAverage(true);
                    xlsx4jRule.setEqualAverage(false);
                    break;
                case GREATER_EQUAL:
                    xlsx4jRule.setAboveAverage(true);
                    xlsx4jRule.setEqualAverage(true);
                    break;
                case LESS:
                    xlsx4jRule.setAboveAverage(false);
                    xlsx4jRule.setEqualAverage(false);
                    break;
                case LESS_EQUAL:
                    xlsx4jRule.setAboveAverage(false);
                    xlsx4jRule.setEqualAverage(true);
                    break;
                default:
                    throw new IllegalStateException("Arithmetic operator is not supported: " + average.getOperator());
            }

            xlsx4jRule.setType(STCfType.ABOVE_AVERAGE);
            // The standard-deviation value is copied through unchanged.
            xlsx4jRule.setStdDev(average.getStdDev());
            setDxfId(xlsx4jRule, average.getStyle());

            return xlsx4jRule;
        }

        @Override
        public CTCfRule visitComparatorRule(ComparatorRule comparator) {
            CTCfRule xlsx4jRule = new CTCfRule();

            // A single-formula cellIs rule compares each cell's value with the printed expression.
            xlsx4jRule.setType(STCfType.CELL_IS);

            String formula = toFormula(comparator.getExpr());
            xlsx4jRule.getFormula().add(formula);
            setDxfId(xlsx4jRule, comparator.getStyle());

            // The style is registered before this switch, so an unsupported operator throws only
            // after its style has been added to dxfs.
            switch (comparator.getOperator()) {
                case GREATER:
                    xlsx4jRule.setOperator(STConditionalFormattingOperator.GREATER_THAN);
                    break;
                case GREATER_EQUAL:
                    xlsx4jRule.setOperator(STConditionalFormattingOperator.GREATER_THAN_OR_EQUAL);
                    break;
                case LESS:
                    xlsx4jRule.setOperator(STConditionalFormattingOperator.LESS_THAN);
                    break;
                case LESS_EQUAL:
                    xlsx4jRule.setOperator(STConditionalFormattingOperator.LESS_THAN_OR_EQUAL);
                    break;
                case EQUAL:
                    xlsx4jRule.setOperator(STConditionalFormattingOperator.EQUAL);
                    break;
                case NOT_EQUAL:
                    xlsx4jRule.setOperator(STConditionalFormattingOperator.NOT_EQUAL);
                    break;
                default:
                    throw new IllegalStateException("Arithmetic operator is not supported: " + comparator.getOperator());
            }

            return xlsx4jRule;
        }

        @Override
        public CTCfRule visitPatternTextRule(PatternTextRule patternText) {
            CTCfRule xlsx4jRule = new CTCfRule();

            // The formula is derived from the text by the kind-specific expression, and the raw
            // text is also kept in the text attribute.
            PatternTextExpression patternExpr = PatternTextExpression.fromRuleKind(patternText.getKind());

            String formula = toFormula(patternExpr.toExpression(patternText.getText()));

            xlsx4jRule.getFormula().add(formula);
            xlsx4jRule.setText(patternText.getText());

            STConditionalFormattingOperator xlsx4jOperator;
            STCfType xlsx4jRuleType;
            // Each kind sets both operator and type. NOT_CONTAINS pairs the NOT_CONTAINS operator
            // with the NOT_CONTAINS_TEXT type, and unknown kinds throw.
            switch (patternText.getKind()) {
                case CONTAINS:
                    xlsx4jOperator = STConditionalFormattingOperator.CONTAINS_TEXT;
                    xlsx4jRuleType = STCfType.CONTAINS_TEXT;
                    break;
                case NOT_CONTAINS:
                    xlsx4jOperator = STConditionalFormattingOperator.NOT_CONTAINS;
                    xlsx4jRuleType = STCfType.NOT_CONTAINS_TEXT;
                    break;
                case ENDS_WITH:
                    xlsx4jOperator = STConditionalFormattingOperator.ENDS_WITH;
                    xlsx4jRuleType = STCfType.ENDS_WITH;
                    break;
                case BEGINS_WITH:
                    xlsx4jOperator = STConditionalFormattingOperator.BEGINS_WITH;
                    xlsx4jRuleType = STCfType.BEGINS_WITH;
                    break;
                default:
                    throw new IllegalStateException("Text rule kind is not supported: " + patternText.getKind());
            }

            xlsx4jRule.setOperator(xlsx4jOperator);
            xlsx4jRule.setType(xlsx4jRuleType);
            setDxfId(xlsx4jRule, patternText.getStyle());

            return xlsx4jRule;
        }

        @Override
        public CTCfRule visitBetweenRule(BetweenRule between) {
            CTCfRule xlsx4jRule = new CTCfRule();

            // Both bounds are printed from the same anchor and stored in order, first bound then
            // second.
            String formula1 = toFormula(between.getFirstExpr());
            String formula2 = toFormula(between.getSecondExpr());
            xlsx4jRule.getFormula().add(formula1);
            xlsx4jRule.getFormula().add(formula2);
            xlsx4jRule.setType(STCfType.CELL_IS);

            STConditionalFormattingOperator xlsx4jOperator;
            // Only BETWEEN and NOT_BETWEEN are accepted, and both use the cellIs type set above.
            switch (between.getKind()) {
                case BETWEEN:
                    xlsx4jOperator = STConditionalFormattingOperator.BETWEEN;
                    break;
                case NOT_BETWEEN:
                    xlsx4jOperator = STConditionalFormattingOperator.NOT_BETWEEN;
                    break;
                default:
                    throw new IllegalStateException("Between kind is not supported: " + between.getKind());
            }

            xlsx4jRule.setOperator(xlsx4jOperator);
            setDxfId(xlsx4jRule, between.getStyle());

            return xlsx4jRule;
        }

        @Override
        public CTCfRule visitColorScale(ColorScale colorScale) {
            CTCfRule xlsx4jRule = new CTCfRule();

            xlsx4jRule.setType(STCfType.COLOR_SCALE);

            CTColorScale xlsx4jColorScale = new CTColorScale();

            // Each stop adds one cfvo and one colour at matching positions, so three stops give
            // three cfvo and three colours in stop order.
            for (ColorScale.ColorScaleStop stop : colorScale.getStops()) {
                CTCfvo xlsx4jCfvo = ConditionalFormatWriter.createCfvo(sheetContext, stop.getThreshold());
                xlsx4jCfvo.setParent(xlsx4jRule);
                xlsx4jColorScale.getCfvo().add(xlsx4jCfvo);

                CTColor xlsx4jColor = ConditionalFormatWriter.createColor(stop.getColor());
                xlsx4jColorScale.getColor().add(xlsx4jColor);
            }

            xlsx4jColorScale.setParent(xlsx4jRule);
            xlsx4jRule.setColorScale(xlsx4jColorScale);

            return xlsx4jRule;
        }

        @Override
        public CTCfRule visitExpression(ExpressionRule expression) {
            CTCfRule xlsx4jRule = new CTCfRule();

            String formula = toFormula(expression.getExpression());
            xlsx4jRule.getFormula().add(formula);

            xlsx4jRule.setType(STCfType.EXPRESSION);
            setDxfId(xlsx4jRule, expression.getStyle());

            return xlsx4jRule;
        }

        @Override
        public CTCfRule visitTop10(Top10Rule top10) {
            CTCfRule xlsx4jRule = new CTCfRule();

            // The rank is widened to long. percent makes it a share of the range rather than a
            // count, and bottom selects the lowest values.
            xlsx4jRule.setRank((long)top10.getRank());
            xlsx4jRule.setPercent(top10.isPercent());
            xlsx4jRule.setBottom(top10.isBottom());
            xlsx4jRule.setType(STCfType.TOP_10);
            setDxfId(xlsx4jRule, top10.getStyle());

            return xlsx4jRule;
        }

        @Override
        public CTCfRule visitUniqueDuplicate(UniqueDuplicateRule rule) {
            CTCfRule xlsx4jRule = new CTCfRule();

            // Any kind other than UNIQUE, including new ones, is written as duplicate values.
            xlsx4jRule.setType(rule.getKind() == UniqueDuplicateRule.RuleKind.UNIQUE ?
                    STCfType.UNIQUE_VALUES :
                    STCfType.DUPLICATE_VALUES);
            setDxfId(xlsx4jRule, rule.getStyle());

            return xlsx4jRule;
        }

        @Override
        public CTCfRule visitTimePeriod(TimePeriodRule rule) {
            CTCfRule xlsx4jRule = new CTCfRule();
            xlsx4jRule.setType(STCfType.TIME_PERIOD);

            // Unknown periods throw from toTimePeriod before the style is registered.
            STTimePeriod xlsx4jTimePeriod = toTimePeriod(rule.getTimePeriod());
            xlsx4jRule.setTimePeriod(xlsx4jTimePeriod);
            setDxfId(xlsx4jRule, rule.getStyle());

            return xlsx4jRule;
        }

        @NotNull
        private STTimePeriod toTimePeriod(TimePeriodRule.TimePeriod timePeriod) {
            STTimePeriod xlsx4jTimePeriod;
            // A one-to-one mapping by name; any period without a case throws.
            switch (timePeriod) {
                case TODAY:
                    xlsx4jTimePeriod = STTimePeriod.TODAY;
                    break;
                case YESTERDAY:
                    xlsx4jTimePeriod = STTimePeriod.YESTERDAY;
                    break;
                case THIS_WEEK:
                    xlsx4jTimePeriod = STTimePeriod.THIS_WEEK;
                    break;
                case THIS_MONTH:
                    xlsx4jTimePeriod = STTimePeriod.THIS_MONTH;
                    break;
                case TOMORROW:
                    xlsx4jTimePeriod = STTimePeriod.TOMORROW;
                    break;
                case LAST_WEEK:
                    xlsx4jTimePeriod = STTimePeriod.LAST_WEEK;
                    break;
                case LAST_MONTH:
                    xlsx4jTimePeriod = STTimePeriod.LAST_MONTH;
                    break;
                case NEXT_WEEK:
                    xlsx4jTimePeriod = STTimePeriod.NEXT_WEEK;
                    break;
                case NEXT_MONTH:
                    xlsx4jTimePeriod = STTimePeriod.NEXT_MONTH;
                    break;
                case LAST_7_DAYS:
                    xlsx4jTimePeriod = STTimePeriod.LAST_7_DAYS;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + timePeriod);
            }
            return xlsx4jTimePeriod;
        }

        @Override
        public CTCfRule visitErrorsAndBlanks(ErrorsAndBlanksRule errorsAndBlanks) {
            CTCfRule xlsx4jRule = new CTCfRule();

            // The rule type comes from JaxbHelper for the kind, and the printed expression is the
            // rule's only formula.
            String formula = toFormula(errorsAndBlanks.getExpr());
            xlsx4jRule.getFormula().add(formula);

            xlsx4jRule.setType(JaxbHelper.toCfType(errorsAndBlanks.getKind()));
            setDxfId(xlsx4jRule, errorsAndBlanks.getStyle());

            return xlsx4jRule;
        }
    }
}
