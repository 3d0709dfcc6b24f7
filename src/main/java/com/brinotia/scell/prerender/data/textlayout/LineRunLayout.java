/*
 * Turns the unrotated lines of a rich string into positioned TextStyle runs for one cell. layout
 * stores the string, alignments and bounds in fields, then walks the lines from top to bottom. For
 * each line it sets a starting x from the horizontal alignment and tilt, and it advances a
 * vertical cursor by the line's height. Lines that overlap the clip vertically go to placeLine,
 * which either spreads word segments across the bounds (justify) or places the runs one after
 * another. Placement shares the mutable cursorX field and appends to one runs list, which is
 * handed to the caller as a single entry.
 */
package com.brinotia.scell.prerender.data.textlayout;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.Pair;
import com.brinotia.scomponents.helper.Pair2;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.geometry.Point;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.font.DefaultTextMeasurer;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.model.value.richstring.RichLine;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

class LineRunLayout {
    /**
     * Collects the placed runs of every line; the list object itself, not a copy, is what layout
     * adds to the caller's lines.
     */
    private final List<TextStyle> runs;
    private final TextLayoutContext layoutContext;

    /**
     * Per-call state set at the start of layout and read by the placement helpers, so those
     * helpers are only valid after layout has assigned it.
     */
    private RichStringInternal richString;
    private Alignments alignments;
    private Border2 bounds;
    /**
     * Pen x position; it is reset to each line's aligned start and then moved forward by run
     * widths and justify gaps.
     */
    private double cursorX;
    private Border2 clipBounds;

    LineRunLayout(TextLayoutContext layoutContext) {
        this.layoutContext = layoutContext;
        this.runs = new ArrayList<>();
    }

    /**
     * unspannableLines receives the start point and width of each visible line that is wider than
     * the bounds. The returned pair is the left and right x reached by the lines, clamped to the
     * clip. Because minX starts at bounds right and maxX at bounds left, text with no runs returns
     * an inverted pair, e.g. bounds and clip 0..100 give (100, 0).
     */
    public Pair<Double> layout(
            List<List<TextStyle>> lines,
            List<Pair2<Point, Double>> unspannableLines,
            RichStringInternal richString,
            Alignments alignments,
            double tilt,
            Border2 bounds,
            Border2 clipBounds, // это часть ячейки которую отрисовываем
            double spacing // отступ между ячейками
    ) {
        this.richString = richString;
        this.alignments = alignments;
        this.bounds = bounds;
        this.clipBounds = clipBounds;
        double minX = bounds.getRight();
        double maxX = bounds.getLeft();

        // Everything that needs line metrics is skipped for a string without runs, so only the
        // empty-runs check and the final clamp run in that case.
        if (this.richString.streamRuns().findAny().isPresent()) {
            List<FontMetrics> lineMetrics = layoutContext.getLineMetrics(this.richString);
            double height = lineMetrics.stream().mapToDouble(FontMetrics::getLineHeight).sum();
            // The last line's descent is passed so bottom-style alignment can account for it; with
            // no metrics, 0 is used.
            double verticalStart = TextLayoutContext.computeVerticalStart(
                    alignments.getVertical(),
                    bounds,
                    height,
                    spacing,
                    lineMetrics.isEmpty() ? 0 : lineMetrics.get(lineMetrics.size() - 1).getDescent()
            );
            // Computed once for the whole string and passed to every placed run as its
            // justifyByRotation flag.
            boolean outsizeCell = LayoutHelper.overflows(
                    bounds,
                    clipBounds,
                    alignments,
                    tilt,
                    spacing,
                    this.richString,
                    new DefaultTextMeasurer(layoutContext.getMetricsProvider())
            );

            // verticalStart advances for every line, including lines that are skipped, so later
            // lines keep their positions.
            for (int lineNumber = 0; lineNumber < this.richString.lineCount(); lineNumber++) {
                double lineWidth = layoutContext.measureLineWidth(this.richString.getLine(lineNumber));
                cursorX = TextLayoutContext.computeHorizontalStart(
                        alignments.getHorizontal(),
                        tilt,
                        bounds,
                        lineWidth);

                minX = Math.min(cursorX, minX);

                // Assumes getLineMetrics returns one entry per line, indexed the same way as
                // lineCount.
                FontMetrics fm = lineMetrics.get(lineNumber);
                double lineHeight = fm.getLineHeight();

                // Only lines whose vertical span touches the clip produce runs; e.g. verticalStart
                // 40 and lineHeight 15 test the range 40..55.
                if (clipBounds.intersectsVertically(verticalStart, verticalStart + lineHeight)) {
                    // A line wider than the bounds is recorded at its unclipped start point so the
                    // caller can draw it across neighbouring cells.
                    if ((bounds.getRight() - bounds.getLeft()) < lineWidth) {
                        unspannableLines.add(new Pair2<>(new Point(cursorX, verticalStart), lineWidth));
                    }
                    placeLine(lineNumber, fm, outsizeCell, verticalStart);
                }

                // For a visible line cursorX is now the end of its last run; for a skipped line it
                // is still the line's start. E.g. start 10 with runs 30 and 20 wide gives 60.
                maxX = Math.max(cursorX, maxX);
                verticalStart += lineHeight;
            }
        }

        // The runs list is added only when it is non-empty, so the caller never gets an empty
        // entry from this layout.
        if (!runs.isEmpty()) {
            lines.add(runs);
        }

        // Keeps the reported extent inside the clip, e.g. minX -5 with clip left 0 becomes 0.
        return new Pair<>(Math.max(minX, clipBounds.getLeft()), Math.min(maxX, clipBounds.getRight()));
    }

    private void placeLine(int lineNumber, FontMetrics fontMetrics, boolean outsizeCell, double verticalAlignment) {
        boolean justifyLine = richString.lineCount() > 1
                && (alignments.getHorizontal() == HorizontalAlignment.JUSTIFY)
                && (lineNumber < richString.lineCount() - 1);

        if (justifyLine) {
            placeJustifiedLine(lineNumber, fontMetrics, outsizeCell, verticalAlignment);
        } else {
            placeRunsOfLine(lineNumber, fontMetrics, outsizeCell, verticalAlignment);
        }
    }

    /**
     * The line is cut at word offsets and each segment is placed from the current cursorX, with
     * the computed gap added between segments. The gap uses the width of the untrimmed RichLine,
     * while the segments come from the trimmed copy.
     */
    private void placeJustifiedLine(int lineNumber, FontMetrics fontMetrics, boolean justifyByRotation, double verticalOffset) {
        // One trailing space is dropped so it does not become part of the final segment.
        RichStringInternal runLine = LayoutHelper.trimTrailingSpace(
                RichStringWrapper.splitLines(richString).get(lineNumber)
        );
        int numLines = richString.lineCount();
        RichLine line = richString.getLine(lineNumber);
        // Each entry is the start offset of a segment; the last segment runs to the end of the
        // trimmed line.
        List<Integer> boundaries = LayoutHelper.lineBreakOffsets(runLine);
        double gap = LayoutHelper.justifyGap(boundaries, bounds, line, layoutContext);
        for (int seg = 0; seg < boundaries.size(); seg++) {
            int from = boundaries.get(seg);
            boolean lastSegment = (seg + 1 == boundaries.size());
            RichStringInternal segment = lastSegment
                    ? runLine.substring(from)
                    : runLine.substring(from, boundaries.get(seg + 1));
            placeRuns(segment.streamRuns(), fontMetrics, verticalOffset, justifyByRotation, lineNumber, numLines);
            if (!lastSegment) {
                cursorX += gap;
            }
        }
    }

    private void placeRunsOfLine(int lineNumber, FontMetrics fontMetrics, boolean justifyByRotation, double verticalOffset) {
        placeRuns(richString.streamRuns(lineNumber), fontMetrics, verticalOffset, justifyByRotation, lineNumber, richString.lineCount());
    }

    /**
     * Every run shares the line's baseline (line top plus the line metrics' ascent) but is
     * measured with its own font's metrics. Superscript raises and subscript lowers that baseline.
     * The height stored is the line height, not the run's.
     */
    private void placeRuns(Stream<RichRun> stringRunStream, FontMetrics fontMetrics, double verticalOffset, boolean justifyByRotation, int lineNumber, int lineCount) {

        for (Iterator<RichRun> stringRunIterator = stringRunStream.iterator(); stringRunIterator.hasNext(); ) {
            RichRun stringRun = stringRunIterator.next();

            String stringRunString = stringRun.text();
            Font stringRunFont = stringRun.font();
            boolean underlineAccounting = LayoutHelper.needsAccountingUnderline(alignments, lineNumber, stringRunFont, lineCount);

            double rotation = TextLayoutContext.normalizeRotation(alignments.getTextRotation());

            FontMetrics metrics = layoutContext.getMetricsProvider().getFontMetrics(stringRunFont);
            double stringRunX = cursorX;
            double stringRunY = verticalOffset + fontMetrics.getAscent();
            double stringWidth = metrics.getStringWidth(stringRunString);
            double nextX = stringRunX + stringWidth;
            if (stringRunFont.getAlignment() == FontAlignment.SUPERSCRIPT) {
                stringRunY -= FontMetricsHelper.superscriptOffsetY(metrics);
            } else if (stringRunFont.getAlignment() == FontAlignment.SUBSCRIPT) {
                stringRunY += FontMetricsHelper.subscriptOffsetY(metrics);
            }
            // Once a run starts right of the clip the loop stops, so no later run of this stream
            // is placed either.
            if (stringRunX > clipBounds.getRight()) {
                break;
            }

            // Не закидываем в список прорисовки строки целиком выходящие за границы клипа
            if (nextX >= clipBounds.getLeft()) {
                TextStyle position = new TextStyle(
                        stringRunString,
                        stringRunFont,
                        stringRunX,
                        stringRunY,
                        stringWidth,
                        fontMetrics.getLineHeight(),
                        clipBounds,
                        rotation,
                        bounds,
                        underlineAccounting,
                        alignments,
                        justifyByRotation
                );
                runs.add(position);
            }

            // The cursor also advances past runs that were dropped, so the runs that follow keep
            // their true x positions.
            cursorX = nextX;
        }
    }

    private static class LayoutHelper {

        /**
         * Removes at most one trailing space, so "ab  " becomes "ab ".
         */
        private static RichStringInternal trimTrailingSpace(RichStringInternal rs) {
            if (rs.string().endsWith(" ")) {
                rs = rs.substring(0, rs.length() - 1);
            }
            return rs;
        }

        /**
         * Expects wordBoundaries to return at least one offset. An offset equal to the string
         * length would yield an empty final segment, so it is removed.
         */
        private static List<Integer> lineBreakOffsets(RichStringInternal runLine) {
            List<Integer> boundaries = RichStringWrapper.wordBoundaries(runLine);
            if (runLine.string().substring(boundaries.get(boundaries.size() - 1)).isEmpty()) {
                boundaries.remove(boundaries.size() - 1);
            }
            return boundaries;
        }

        /**
         * Free width is shared equally between segments: bounds 0..200, line width 150 and 3 stops
         * give 50 / 2 = 25. With a single stop the division is by zero, but placeJustifiedLine
         * never adds the gap after the last segment, so that value is not used.
         */
        private static double justifyGap(List<Integer> stops, Border2 bounds, RichLine line, TextLayoutContext tlc) {
            double lineStart = bounds.getLeft();
            double lineEnd = bounds.getRight();
            double totalWidth = tlc.measureLineWidth(line);
            return (lineEnd - lineStart - totalWidth) / (stops.size() - 1);
        }


        private static boolean needsAccountingUnderline(Alignments alignments, int lineNumber, Font stringRunFont, int numLines) {
            boolean isLast = lineNumber + 1 == numLines;
            boolean isFirst = lineNumber == 0;
            boolean isMiddleLine = lineNumber == Math.max(numLines / 2 - 1, 0);
            boolean isAccountingUnderline = stringRunFont.getUnderline().equals(Underline.DOUBLE_ACCOUNTING) || stringRunFont.getUnderline().equals(Underline.SINGLE_ACCOUNTING);
            boolean needsAccountingUnderline = false;
            if (!isAccountingUnderline && stringRunFont.getUnderline() != Underline.NONE) {
                needsAccountingUnderline = true;
            } else if (isAccountingUnderline) {
                if ((alignments.getVertical().isBottom()
                        || alignments.getVertical() == VerticalAlignment.DISTRIBUTED)
                        && isLast) {
                    needsAccountingUnderline = true;
                } else if (alignments.getVertical() == VerticalAlignment.TOP
                        && isFirst) {
                    needsAccountingUnderline = true;
                } else if (alignments.getVertical() == VerticalAlignment.CENTER
                        && isMiddleLine) {
                    needsAccountingUnderline = true;
                }
            }
            return needsAccountingUnderline;
        }

        /**
         * Positions the whole text block with the same start functions used for layout and reports
         * whether it crosses any clip edge; a null string counts as overflowing.
         */
        private static boolean overflows(
                Border2 bounds,
                Border2 clipBounds,
                Alignments alignments,
                double rotation,
                double verticalTextOffset,
                RichStringInternal richString,
                DefaultTextMeasurer defaultTextMeasurer
        ) {
            if (richString == null) return true;

            double verticalStart;
            double horizontalStart;
            boolean overflowH;
            boolean overflowV;
            double rsHeight = defaultTextMeasurer.totalHeight(richString);
            double rsWidth = defaultTextMeasurer.maxLineAscent(richString);
            List<FontMetrics> fontMetrics = defaultTextMeasurer.metricsPerLine(richString);
            double lastLineDescent = fontMetrics.isEmpty()
                    ? 0
                    : defaultTextMeasurer.metricsPerLine(richString).get(fontMetrics.size() - 1).getDescent();
            horizontalStart = TextLayoutContext.computeHorizontalStart(alignments.getHorizontal(), rotation, bounds, rsWidth);
            verticalStart = TextLayoutContext.computeVerticalStart(alignments.getVertical(), bounds, rsHeight, verticalTextOffset, lastLineDescent);
            // E.g. start 10 and extent 50 against clip 0..55 reach 60 > 55, so this is horizontal
            // overflow.
            overflowH = horizontalStart < clipBounds.getLeft() || horizontalStart + rsWidth > clipBounds.getRight();
            overflowV = verticalStart < clipBounds.getTop() || verticalStart + rsHeight > clipBounds.getBottom();

            return overflowH || overflowV;
        }

        /**
         * Line height times the tangent of the text rotation in degrees, e.g. 20 at 45° gives 20.
         */
        private static double tiltOffset(Alignments alignments, FontMetrics defaultMetrics) {
            return defaultMetrics.getLineHeight() *
                    Math.tan(Math.toRadians(alignments.getTextRotation()));
        }
    }
}
