/*
 * Measures the widths and heights of rich strings, which are lines made of runs that each carry a
 * font, by asking a FontMetricsProvider for each run's font metrics. The static helpers take the
 * provider as an argument, and the TextMeasurer methods pass in the stored provider. A line's
 * width is the sum of its run widths. A line's height is the largest line height among its fonts,
 * and a text's height is the sum of those line heights. Stream-based helpers return 0.0 or an
 * empty Optional when there are no lines, runs or fonts.
 */
package com.brinotia.scomponents.services.model.style.font;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.value.richstring.RichLine;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringWrapper;
import com.brinotia.scomponents.services.render.FontMetricsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class DefaultTextMeasurer implements TextMeasurer {
    /**
     * Every measurement in the instance methods goes through this provider; the constructor
     * rejects null, so it is always set.
     */
    private final FontMetricsProvider fontMetricsFactory;

    public DefaultTextMeasurer(FontMetricsProvider fontMetricsFactory) {
        Preconditions.checkNotNull(fontMetricsFactory, "fontMetricsFactory argument can not be null");
        this.fontMetricsFactory = fontMetricsFactory;
    }

    public static double lineHeightOf(FontMetricsProvider fontMetricsFactory, Font font) {
        return fontMetricsFactory.getFontMetrics(font).getLineHeight();
    }

    public static double ascentOf(FontMetricsProvider fontMetricsFactory, Font font) {
        return fontMetricsFactory.getFontMetrics(font).getAscent();
    }

    public static double descentOf(FontMetricsProvider fontMetricsFactory, Font font) {
        return fontMetricsFactory.getFontMetrics(font).getDescent();
    }

    public static double stringHeightOf(FontMetricsProvider fontMetricsFactory, String text, Font font) {
        return fontMetricsFactory.getFontMetrics(font).getStringWidth(text);
    }

    public static double maxRunHeightOf(FontMetricsProvider fontMetricsFactory, RichStringInternal richString) {
        return richString.streamLines()
                .mapToDouble(line -> lineWidthOf(fontMetricsFactory, line))
                .max()
                .orElse(0.0D);
    }

    public static double lineAscentAt(FontMetricsProvider fontMetricsFactory, RichStringInternal richString, int pos) {
        return lineWidthOf(fontMetricsFactory, richString.getLine(pos));
    }

    /**
     * Adds up the string width of each run in its own font, so runs "ab" (width 10) and "c" (width
     * 5) give 15; a line without runs sums to 0.0.
     */
    public static double lineWidthOf(FontMetricsProvider fontMetricsFactory, RichLine line) {
        return line.streamRuns()
                .mapToDouble(run -> fontMetricsFactory.getFontMetrics(run.font())
                        .getStringWidth(run.text()))
                .sum();
    }

    /** Width of the widest line of the text. */
    public static double measureWidth(FontMetricsProvider fontMetricsFactory, RichStringInternal richString) {
        // Takes the maximum of lineWidthOf over all lines, giving 0.0 when the text has no lines.
        return maxRunHeightOf(fontMetricsFactory, richString);
    }

    /** Width of one line of the text. */
    public static double measureLineWidth(FontMetricsProvider fontMetricsFactory, RichStringInternal richString, int lineIndex) {
        return lineWidthOf(fontMetricsFactory, richString.getLine(lineIndex));
    }

    /** Height of all the lines of the text, each as high as its tallest font. */
    public static double measureTextHeight(FontMetricsProvider fontMetricsFactory, RichStringInternal richString) {
        return totalHeightOf(fontMetricsFactory, richString);
    }

    public static double measureHeight(FontMetricsProvider fontMetricsFactory, RichStringInternal richString) {
        return measureTextHeight(fontMetricsFactory, richString);
    }

    /**
     * Adds up the per-line heights: a line with fonts of line height 15 and 20 counts 20, and a
     * second line at 15 brings the total to 35.
     */
    public static double totalHeightOf(FontMetricsProvider fontMetricsFactory, RichStringInternal richString) {
        return richString.streamLines()
                .mapToDouble(line -> lineMaxHeightOf(fontMetricsFactory, line))
                .sum();
    }

    public static double lineHeightAt(FontMetricsProvider fontMetricsFactory, RichStringInternal richString, int pos) {
        return lineMaxHeightOf(fontMetricsFactory, richString.getLine(pos));
    }

    /**
     * Only the tallest font in the line counts, so a small run next to a large one adds nothing; a
     * line without runs gives 0.0.
     */
    public static double lineMaxHeightOf(FontMetricsProvider fontMetricsFactory, RichLine line) {
        return line.streamRuns()
                .map(RichRun::font)
                .map(fontMetricsFactory::getFontMetrics)
                .mapToDouble(FontMetrics::getLineHeight)
                .max()
                .orElse(0.0D);
    }

    /**
     * Same per-line heights as totalHeightOf but keeps the maximum, so the two-line example there
     * gives 20 instead of 35.
     */
    public static double maxLineHeightOf(FontMetricsProvider fontMetricsFactory, RichStringInternal richString) {
        return richString.streamLines()
                .mapToDouble(line -> lineMaxHeightOf(fontMetricsFactory, line))
                .max()
                .orElse(0.0D);
    }

    /**
     * Needs at least one line, since an empty text passes index -1 to getLine; among the last
     * line's fonts the largest descent wins.
     */
    public static double lastLineDescentOf(FontMetricsProvider fontMetricsFactory, RichStringInternal richString) {
        return richString.getLine(richString.lineCount() - 1)
                .streamRuns()
                .map(RichRun::font)
                .map(fontMetricsFactory::getFontMetrics)
                .mapToDouble(FontMetrics::getDescent)
                .max()
                .orElse(0.0D);
    }

    /**
     * Looks at every font of the whole string rather than line by line, so the result is the
     * largest descent anywhere, 0.0 when there are no fonts.
     */
    public static double maxFontDescentOf(FontMetricsProvider fontMetricsFactory, RichStringInternal richString) {
        return richString.streamFonts()
                .map(fontMetricsFactory::getFontMetrics)
                .mapToDouble(FontMetrics::getDescent)
                .max()
                .orElse(0.0D);
    }

    @Override
    public double lineHeight(Font font) {
        return lineHeightOf(fontMetricsFactory, font);
    }

    @Override
    public double ascent(Font font) {
        return ascentOf(fontMetricsFactory, font);
    }

    @Override
    public double descent(Font font) {
        return descentOf(fontMetricsFactory, font);
    }

    @Override
    public double totalHeight(RichStringInternal richString) {
        return totalHeightOf(fontMetricsFactory, richString);
    }

    @Override
    public double maxLineHeight(RichStringInternal richString) {
        return maxLineHeightOf(fontMetricsFactory, richString);
    }

    @Override
    public double stringHeight(String text, Font font, double possibleWidth) {
        if (text == null || "".equals(text)) {
            return lineHeightOf(fontMetricsFactory, font);
        }

        return RichStringWrapper.wrapWithMetrics(RichStringBuilder.create().append(text, font).build(),
                possibleWidth, fontMetricsFactory).lineCount() *
                lineHeightOf(fontMetricsFactory, font);
    }

    @Override
    public double lastLineDescent(RichStringInternal richString) {
        return lastLineDescentOf(fontMetricsFactory, richString);
    }

    @Override
    public double maxFontDescent(RichStringInternal richString) {
        return maxFontDescentOf(fontMetricsFactory, richString);
    }

    @Override
    public double maxLineAscent(RichStringInternal richString) {
        return maxRunHeightOf(fontMetricsFactory, richString);
    }

    @Override
    public Optional<FontMetrics> tallestFontMetrics(RichStringInternal richString) {
        return tallestMetrics(richString.getFonts());
    }

    /**
     * The reduce keeps the first metrics on ties because the comparison is strict, so the earliest
     * of equally tall fonts wins; an empty list gives Optional.empty.
     */
    private Optional<FontMetrics> tallestMetrics(List<Font> fonts) {
        return fonts.stream()
                .map(fontMetricsFactory::getFontMetrics)
                .reduce((f1, f2) -> (f2.getLineHeight() > f1.getLineHeight()) ? f2 : f1);
    }

    @Override
    public List<FontMetrics> metricsPerLine(RichStringInternal richString) {
        // A null or empty string gives an empty list. A single-line string gives at most one
        // entry, the tallest of all its fonts. A multi-line string gives one entry per line, and a
        // line without runs contributes a null element, so callers must expect nulls in the list.
        ArrayList result = new ArrayList();

        if (richString == null || richString.isEmpty()) {
            return result;
        } else if (!richString.isMultiLine()) {
            tallestFontMetrics(richString).ifPresent(result::add);
            return result;
        } else {
            return richString.getLines().stream()
                    .map(RichLine::getRuns)
                    .map(runs -> runs.stream()
                            .map(RichRun::font)
                            .collect(Collectors.toList()))
                    .map(fonts -> tallestMetrics(fonts)
                            .orElse(null))
                    .collect(Collectors.toCollection(ArrayList::new));
        }
    }

    @Override
    public Optional<RichLine> tallestLine(RichStringInternal richString) {
        // On equal heights the earlier line is kept; a string with no lines gives an empty
        // Optional.
        return richString
                .streamLines()
                .reduce((l1, l2) ->
                        lineMaxHeightOf(fontMetricsFactory, l2) > lineMaxHeightOf(fontMetricsFactory, l1) ? l2 : l1);
    }

    @Override
    public Optional<FontMetrics> tallestLineMetrics(RichStringInternal richString) {
        // Picks the tallest line first, then the tallest font within that line, using the same
        // first-wins tie rule.
        return tallestLine(richString)
                .flatMap(line -> tallestMetrics(line.streamRuns().
                        map(RichRun::font)
                        .collect(Collectors.toList())));
    }

    /**
     * Turns every char of every run into its own run of that char plus a line break in the run's
     * font, so "ab" becomes the runs "a\n" and "b\n". The split is by UTF-16 char, so a character
     * outside the Basic Multilingual Plane becomes two runs.
     */
    public static RichStringInternal splitIntoCharLines(RichLine line) {
        RichStringBuilder sb = RichStringBuilder.create();
        line.streamRuns()
                .flatMap(r -> {
                    ArrayList<RichRun> res = new ArrayList<>();
                    char[] chars = r.text().toCharArray();
                    int length = chars.length;

                    for (int i = 0; i < length; ++i) {
                        char c = chars[i];
                        res.add(new RichRun(String.valueOf(c)
                                .concat("\n"), r.font()));
                    }
                    return res.stream();
                })
                .forEach(sb::appendRun);
        if (!sb.isEmpty()) {
            // the last character ends no line, as AutoFitCalculator stacks a plain text
            sb.delete(sb.length() - 1, sb.length() - 1);
        }
        return sb.build();
    }
}
