/*
 * Adds conditional formatting rules to sample sheets and renders single cells with
 * RenderContext.paintArea, to see the fill, text colour and data bars the grid would draw. Rules
 * are added in order through the sheet's conditional format editor, and that order decides which
 * rule wins where two apply. Helpers build a dxf style from a fill and an optional font colour,
 * pick the topmost fill of a painted cell, and, in paintedBy, collect the cells of A1:A8 that a
 * single rule paints red. Tests cover value comparisons, colour scales, data bars, formula rules,
 * stop-if-true, top and bottom ranks, averages and duplicates.
 */
package com.brinotia.scell.prerender.context;

import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.prerender.data.model.RenderOptions;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scomponents.api.model.style.ArgbColor;
import com.brinotia.scomponents.api.model.style.Style2;
import com.brinotia.scomponents.api.model.style.font.DefaultFontBuilder;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.AverageRule;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.ExpressionRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.GreaterRule;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.Top10Rule;
import com.brinotia.scomponents.services.condformat.UniqueDuplicateRule;
import com.brinotia.scomponents.services.condformat.threshold.ColorScale;
import com.brinotia.scomponents.services.condformat.threshold.MaxThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MinThreshold;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The sheet's conditional formats as the grid's painter draws them. */
class ConditionalFormatPaintingTest {

    private static final ARGB LOW = ARGB.create(0xFF63BE7B);
    private static final ARGB HIGH = ARGB.create(0xFFF8696B);

    /**
     * Writes the numbers down the given column from row 1, one per row.
     */
    private static Sheet3 sheetWith(double[] values, String column) {
        Sheet3 sheet = SampleStyles.sampleSheet();
        for (int i = 0; i < values.length; i++) {
            sheet.setCellValue(PointAddress.pointFromA1String(column + (i + 1)), SampleStyles.doubleCell(values[i]));
        }
        return sheet;
    }

    private static DxfStyle fill(ARGB fill, ARGB font) {
        // A null font colour leaves the style without a font, so a lower rule's text colour can
        // still show through.
        return new DxfStyle(new Style2(DataBarRule.fromArgb(fill), font == null ? null
                : new DefaultFontBuilder().setColor(new ArgbColor(font.getR(), font.getG(), font.getB(), font.getA())).build(),
                null), null, null);
    }

    private static void addRule(Sheet3 sheet, String range, Rule rule, boolean stopIfTrue) {
        // Each call adds one rule over one range, and rules added earlier rank higher.
        sheet.getSheetEditor().getConditionalFormatEditor()
                .addAll(List.of(new AddressedRule(List.of(Address.fromA1String(range)), rule, stopIfTrue)));
    }

    /**
     * Paints only the one cell's area, with the same render options and grid colour for every
     * check.
     */
    private static RenderData paint(Sheet3 sheet, String cell) {
        return RenderContext.paintArea(sheet, Address.fromA1String(cell), FormatDefaults.getDefaults(),
                new RenderOptions(false, false, true, false), ARGB.VERY_LIGHT_GREY, 1);
    }

    private static ARGB fillOf(Sheet3 sheet, String cell) {
        List<RenderData.FillItem> fills = paint(sheet, cell).getFills();
        // The last fill drawn is the one on top, which is the colour that shows; null means
        // nothing was filled.
        return fills.isEmpty() ? null : fills.get(fills.size() - 1).color;
    }

    private static ARGB textColorOf(Sheet3 sheet, String cell) {
        // Reads the first run of the first text drawn, which is where a rule's font colour shows.
        return paint(sheet, cell).getTexts().get(0).runs.get(0).getFont().getColor();
    }

    @Test
    void rulesPaintFillsScaleColoursAndBarsAndFollowTheValues() {
        double[] values = {5, 12, 20, 3, 15, 8};
        Sheet3 sheet = sheetWith(values, "A");
        for (int i = 0; i < values.length; i++) {
            sheet.setCellValue(PointAddress.pointFromA1String("B" + (i + 1)), SampleStyles.doubleCell(values[i]));
            sheet.setCellValue(PointAddress.pointFromA1String("C" + (i + 1)), SampleStyles.doubleCell(values[i]));
        }
        // Only A2 (12), A3 (20) and A5 (15) exceed 10.
        addRule(sheet, "A1:A6", new GreaterRule(ConstEvalExpr.num(10), fill(ARGB.RED, ARGB.WHITE)), false);
        addRule(sheet, "B1:B6", new ColorScale(List.of(new ColorScale.ColorScaleStop(LOW, new MinThreshold(true)),
                new ColorScale.ColorScaleStop(HIGH, new MaxThreshold(true)))), false);
        addRule(sheet, "C1:C6", new DataBarRule(new MinThreshold(true), new MaxThreshold(true), ARGB.BLUE,
                null, null, true), false);

        for (String cell : List.of("A2", "A3", "A5")) {
            assertEquals(ARGB.RED, fillOf(sheet, cell), cell);
            assertEquals(ARGB.WHITE, textColorOf(sheet, cell), cell);
        }
        for (String cell : List.of("A1", "A4", "A6")) {
            assertNull(fillOf(sheet, cell), cell);
        }

        // The 3 in B4 is the minimum and the 20 in B3 the maximum, so they get the end colours
        // exactly. The 8 in B6 gets a blend whose red channel lies between them.
        assertEquals(LOW, fillOf(sheet, "B4"));
        assertEquals(HIGH, fillOf(sheet, "B3"));
        ARGB middle = fillOf(sheet, "B6");
        assertTrue(middle.getR() > LOW.getR() && middle.getR() < HIGH.getR(), middle.toString());

        // bars from 10% of the width for the lowest value to 90% for the highest
        double lowest = barWidth(paint(sheet, "C4"));
        double highest = barWidth(paint(sheet, "C3"));
        double middleBar = barWidth(paint(sheet, "C5"));
        // The lowest value is 3 in C4 and the highest is 20 in C3, so the extreme widths give 90 /
        // 10 = 9. The 15 in C5 lands between them.
        assertEquals(9, highest / lowest, 0.01);
        assertTrue(lowest < middleBar && middleBar < highest);

        sheet.setCellValue(PointAddress.pointFromA1String("A1"), SampleStyles.doubleCell(50d));
        // The new value is committed before the cell is painted again, and 50 now passes the > 10
        // rule.
        sheet.commit();
        assertEquals(ARGB.RED, fillOf(sheet, "A1"));
    }

    private static double barWidth(RenderData data) {
        // Each painted cell of the data bar range is expected to carry exactly one bar.
        assertEquals(1, data.getDataBars().size());
        var bounds = data.getDataBars().get(0).getAreaBounds();
        return bounds.getRight().getValue() - bounds.getLeft().getValue();
    }

    @Test
    void higherRulesWinAndStopIfTrueEndsTheRules() {
        Sheet3 sheet = sheetWith(new double[]{15}, "A");
        // a rule's formula reads the sheet: A1 > B1
        sheet.setCellValue(PointAddress.pointFromA1String("B1"), SampleStyles.doubleCell(10d));
        EvalExpr overB1 = FormatDefaults.getFormulaEngine().parseExpr(sheet.getSheetContext(), "$B$1", PointAddress.TOP_LEFT);
        addRule(sheet, "A1", new GreaterRule(overB1, fill(ARGB.YELLOW, null)), false);
        addRule(sheet, "A1", new GreaterRule(ConstEvalExpr.num(14), fill(ARGB.RED, ARGB.WHITE)), false);
        assertEquals(ARGB.YELLOW, fillOf(sheet, "A1"));
        // Both rules hold for 15. The first gives the fill, and since it sets no font, the second
        // rule's white text still applies.
        assertEquals(ARGB.WHITE, textColorOf(sheet, "A1"));

        // a formula rule, relative to the top-left cell of its range
        Sheet3 formulas = sheetWith(new double[]{5, 12}, "A");
        addRule(formulas, "A1:A2", new ExpressionRule(FormatDefaults.getFormulaEngine()
                .parseExpr(formulas.getSheetContext(), "A1>10", PointAddress.TOP_LEFT), fill(ARGB.YELLOW, null)), false);
        assertNull(fillOf(formulas, "A1"));
        // The formula is written for the top-left cell, so in A2 it reads A2: 5 fails and 12
        // passes.
        assertEquals(ARGB.YELLOW, fillOf(formulas, "A2"));

        Sheet3 stopping = sheetWith(new double[]{15}, "A");
        addRule(stopping, "A1", new GreaterRule(ConstEvalExpr.num(10), fill(ARGB.YELLOW, null)), true);
        addRule(stopping, "A1", new GreaterRule(ConstEvalExpr.num(14), fill(ARGB.RED, ARGB.WHITE)), false);
        assertEquals(ARGB.YELLOW, fillOf(stopping, "A1"));
        // The first rule stops the rules after it, so neither the red fill nor the white text of
        // the second rule is applied.
        assertEquals(stopping.getDefaultFont().getColor(), textColorOf(stopping, "A1"));
    }

    /** The cells of A1:A8 that the rule on them fills red; A8 holds a text. */
    private static List<String> paintedBy(Rule rule, double... values) {
        Sheet3 sheet = sheetWith(values, "A");
        // The text in A8 is never ranked, averaged or painted.
        sheet.setCellValue(PointAddress.pointFromA1String("A8"), SampleStyles.stringCell("x"));
        addRule(sheet, "A1:A8", rule, false);
        return IntStream.rangeClosed(1, 8).mapToObj(row -> "A" + row)
                .filter(cell -> ARGB.RED.equals(fillOf(sheet, cell))).collect(Collectors.toList());
    }

    @Test
    void top10RulesPaintTheHighestOrLowestNumbersWithTheirTies() {
        double[] values = {5, 12, 20, 3, 15, 8, 12};
        DxfStyle red = fill(ARGB.RED, null);
        // The top 3 of 5, 12, 20, 3, 15, 8 and 12 are 20, 15 and 12, and both cells holding 12 are
        // painted, four cells in all. The bottom 2 are 3 and 5.
        assertEquals(List.of("A2", "A3", "A5", "A7"), paintedBy(new Top10Rule(red, 3, false, false), values));
        assertEquals(List.of("A1", "A4"), paintedBy(new Top10Rule(red, 2, false, true), values));
        // 10% of seven numbers is less than one: the highest is still painted
        assertEquals(List.of("A3"), paintedBy(new Top10Rule(red, 10, true, false), values));
        // 30% of seven is 2.1, which gives the two lowest values, 3 and 5.
        assertEquals(List.of("A1", "A4"), paintedBy(new Top10Rule(red, 30, true, true), values));
    }

    @Test
    void averageRulesCompareWithTheAverageMovedByStandardDeviations() {
        // the average of the numbers is 10.5, their standard deviation 5.85
        double[] values = {5, 12, 20, 3, 15, 8, 10.5};
        DxfStyle red = fill(ARGB.RED, null);
        // A7 holds the average 10.5 itself, so it fails GREATER and passes LESS_EQUAL.
        assertEquals(List.of("A2", "A3", "A5"), paintedBy(new AverageRule(ComparisonOperation.GREATER, red, 0), values));
        assertEquals(List.of("A1", "A4", "A6", "A7"),
                paintedBy(new AverageRule(ComparisonOperation.LESS_EQUAL, red, 0), values));
        // The squared deviations sum to 205.5, and the square root of 205.5 / 6 gives the sample
        // standard deviation of 5.85. One deviation above the average is 16.35, passed only by 20;
        // one below is 4.65, passed only by 3.
        assertEquals(List.of("A3"), paintedBy(new AverageRule(ComparisonOperation.GREATER, red, 1), values));
        assertEquals(List.of("A4"), paintedBy(new AverageRule(ComparisonOperation.LESS, red, 1), values));
    }

    @Test
    void duplicateRulesCompareTextWithoutCaseAndNumbersApartFromText() {
        Sheet3 sheet = SampleStyles.sampleSheet();
        List<String> values = List.of("Apple", "apple", "5", "Pear");
        for (int i = 0; i < values.size(); i++) {
            sheet.setCellValue(PointAddress.pointFromA1String("A" + (i + 1)), SampleStyles.stringCell(values.get(i)));
        }
        sheet.setCellValue(PointAddress.pointFromA1String("A5"), SampleStyles.doubleCell(5d));
        sheet.setCellValue(PointAddress.pointFromA1String("A6"), SampleStyles.doubleCell(5d));
        addRule(sheet, "A1:A7", new UniqueDuplicateRule(UniqueDuplicateRule.RuleKind.DUPLICATE, fill(ARGB.RED, null)), false);
        // The duplicate rule is added first, so it outranks the unique rule.
        addRule(sheet, "A1:A7", new UniqueDuplicateRule(UniqueDuplicateRule.RuleKind.UNIQUE, fill(ARGB.YELLOW, null)), false);
        // Apple and apple match without regard to case, and the two numeric 5s match each other.
        // The text 5 in A3 matches neither and counts as unique, as does Pear.
        for (String cell : List.of("A1", "A2", "A5", "A6")) {
            assertEquals(ARGB.RED, fillOf(sheet, cell), cell);
        }
        assertEquals(ARGB.YELLOW, fillOf(sheet, "A3"));
        assertEquals(ARGB.YELLOW, fillOf(sheet, "A4"));
        // The empty A7 counts as neither unique nor duplicate.
        assertNull(fillOf(sheet, "A7"));
    }
}
