package com.brinotia.scell.prerender.data.textlayout;

import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.Pair;
import com.brinotia.scomponents.helper.Pair2;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.geometry.Point;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.Style;
import com.brinotia.scomponents.services.model.style.font.DefaultTextMeasurer;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichLine;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.render.FontMetricsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures rich strings with a font metrics provider and lays them out in a cell: the alignment
 * arithmetic shared by the cell text layouts and the text editor painter. Coordinates are in points.
 */
public class TextLayoutContext {
    /** Excel's text rotation that stacks the characters vertically. */
    private static final double VERTICAL_TEXT = Alignments.VERTICAL_ORIENTATION_TEXT_ROTATION;

    private final FontMetricsProvider metricsProvider;

    public TextLayoutContext(FontMetricsProvider metricsProvider) {
        this.metricsProvider = metricsProvider;
    }

    public FontMetricsProvider getMetricsProvider() {
        return metricsProvider;
    }

    /**
     * Lays the text out in the cell bounds and returns the horizontal extent of the placed text, clipped.
     *
     * @param lines       receives the runs placed, one list per call
     * @param overflowing receives the start and width of the lines wider than the cell
     * @param clip        the part of the cell that is drawn
     * @param spacing     the padding between the cell edge and the text
     */
    public Pair<Double> layout(List<List<TextStyle>> lines, List<Pair2<Point, Double>> overflowing,
                               RichStringInternal text, Alignments alignments, Border2 bounds, Border2 clip,
                               double spacing) {
        double rotation = alignments.getTextRotation();
        // Any rotation other than 0 or vertical goes to the rotated layout, which is never given
        // overflowing, so rotated text adds no overflowing entries.
        if (rotation != 0 && rotation != VERTICAL_TEXT) {
            // the rotated layout places the text in its fourth argument and clips it to its fifth
            return new RotatedTextLayout(this).layout(lines, text, alignments, bounds, clip, spacing);
        }
        RichStringInternal laidOut = rotation == VERTICAL_TEXT
                ? DefaultTextMeasurer.splitIntoCharLines(text.getLine(0))
                : text;
        return new LineRunLayout(this).layout(lines, overflowing, laidOut, alignments, 0, bounds, clip, spacing);
    }

    /** The metrics of the tallest font of each line; an empty line takes the metrics of the line before. */
    public List<FontMetrics> getLineMetrics(RichStringInternal text) {
        List<FontMetrics> result = new ArrayList<>();
        // Null or empty text gives an empty list, not null.
        if (text == null || text.isEmpty()) {
            return result;
        }
        FontMetrics previous = null;
        for (RichLine line : text.getLines()) {
            FontMetrics tallest = null;
            for (RichRun run : line.getRuns()) {
                FontMetrics metrics = metricsProvider.getFontMetrics(run.font());
                // Strict comparison: of runs with equal line height the first one is kept.
                if (tallest == null || metrics.getLineHeight() > tallest.getLineHeight()) {
                    tallest = metrics;
                }
            }
            // A line without runs reuses the previous line's metrics.
            if (tallest == null) {
                tallest = previous;
            }
            // Empty lines before the first run get no entry, so the list can be shorter than the
            // line count and its indexes then lag the line numbers.
            if (tallest != null) {
                result.add(tallest);
                previous = tallest;
            }
        }
        return result;
    }

    public List<FontMetrics> calculateLineMetrics(RichStringInternal text) {
        return getLineMetrics(text);
    }

    public double measureLineWidth(RichLine line) {
        return DefaultTextMeasurer.lineWidthOf(metricsProvider, line);
    }

    public double getLineWidth(RichStringInternal text, int lineNumber) {
        return measureLineWidth(text.getLine(lineNumber));
    }

    /** The width of the widest line. */
    public double getTextWidth(RichStringInternal text) {
        // Text without lines measures 0.
        return text.streamLines().mapToDouble(this::measureLineWidth).max().orElse(0);
    }

    public double measureTextWidth(Font font, String text) {
        return metricsProvider.getFontMetrics(font).getStringWidth(text);
    }

    /** The top of a text block of the given height placed in the bounds. */
    public static double computeVerticalStart(VerticalAlignment alignment, Border2 bounds, double textHeight,
                                              double spacing, double lastLineDescent) {
        // Example: top 0, height 20, text height 12 gives 0 + spacing at TOP and 4 at CENTER;
        // centred text ignores the spacing.
        switch (alignment) {
            case TOP:
                return bounds.getTop() + spacing;
            case CENTER:
            case JUSTIFY:
            case DISTRIBUTED:
                return bounds.getTop() + (bounds.getHeight() - textHeight) / 2d;
            case BOTTOM:
            case DEFAULT:
            default:
                // the descent of the last line hangs into the bottom padding
                return bounds.getBottom() - textHeight - Math.max(0, spacing - lastLineDescent);
        }
    }

    /** The left of a line of the given width placed in the bounds. */
    public static double computeHorizontalStart(HorizontalAlignment alignment, double rotation, Border2 bounds,
                                                double lineWidth) {
        double x;
        switch (alignment) {
            // Right alignment here keeps no padding; alignLeftX is the variant that does.
            case RIGHT:
                x = bounds.getRight() - lineWidth;
                break;
            case CENTER:
            case CENTER_CONTINUOUS:
            case DISTRIBUTED:
                x = bounds.getLeft() + (bounds.getWidth() - lineWidth) / 2d;
                break;
            default:
                x = bounds.getLeft();
        }
        // Example: stored 45 becomes -45 on screen; a width of 100 shifts left by 100 * (1 -
        // 0.707) / 2 ≈ 14.6.
        if (rotation != 0 && rotation != VERTICAL_TEXT) {
            // a slanted block leans out of the cell by the tilt of its width
            x -= lineWidth * (1 - Math.cos(Math.toRadians(normalizeRotation(rotation)))) / 2d;
        }
        return x;
    }

    /**
     * Converts a stored text rotation (0..90 counter-clockwise, 91..180 clockwise by value - 90, 255
     * vertical) to screen degrees, clockwise positive.
     */
    public static double normalizeRotation(double rotation) {
        // Must come before the > 90 branch, which would turn 255 into 90.
        if (rotation == VERTICAL_TEXT) {
            return 0;
        }
        if (rotation > 90) {
            // Example: 135 becomes 45 (clockwise); values past 180 stop at 90.
            return Math.min(rotation - 90, 90);
        }
        // Example: 45 becomes -45; a stored -30 becomes 30, clamped to ±90.
        return -Math.max(Math.min(rotation, 90), -90);
    }

    /** The screen rotation limited to a quarter turn, in radians. */
    public static double limitRotation(double rotation) {
        // Example: 120 is limited to 90 and gives π/2.
        return Math.toRadians(Math.max(-90, Math.min(90, rotation)));
    }

    /** Text as it is drawn on one line: tabs become spaces, line breaks are dropped. */
    public static String prepareText(String text) {
        if (text == null) {
            return "";
        }
        // Each tab is one space; "a\r\nb" becomes "ab", so the result can be shorter than the
        // input.
        return text.replace('\t', ' ').replace("\r", "").replace("\n", "");
    }

    /** The left of a line of the given width, kept {@code padding} away from the edge it is aligned to. */
    public static double alignLeftX(HorizontalAlignment alignment, double padding, Border2 area, double lineWidth) {
        // Centring ignores the padding; left and right alignment keep it.
        switch (alignment) {
            case RIGHT:
                return area.getRight() - padding - lineWidth;
            case CENTER:
            case CENTER_CONTINUOUS:
            case DISTRIBUTED:
                return area.getLeft() + (area.getWidth() - lineWidth) / 2d;
            default:
                return area.getLeft() + padding;
        }
    }

    /** The effective horizontal alignment: general alignment puts numbers right, booleans and errors centred. */
    public static HorizontalAlignment resolveAlignment(Value<?> value, Style style) {
        // Without a style or alignments the value type decides, as for general alignment.
        HorizontalAlignment alignment = style == null || style.getAlignments() == null
                ? HorizontalAlignment.GENERAL
                : style.getAlignments().getHorizontal();
        // GENERAL, DEFAULT and AUTO all fall through to the value type.
        if (alignment != HorizontalAlignment.GENERAL && alignment != HorizontalAlignment.DEFAULT
                && alignment != HorizontalAlignment.AUTO) {
            return alignment;
        }
        // A null value counts as blank and goes left, as text does.
        ValueType type = value == null ? ValueType.BLANK : value.getValueType();
        switch (type) {
            case NUMERIC:
                return HorizontalAlignment.RIGHT;
            case BOOLEAN:
            case ERROR:
                return HorizontalAlignment.CENTER;
            default:
                return HorizontalAlignment.LEFT;
        }
    }
}
