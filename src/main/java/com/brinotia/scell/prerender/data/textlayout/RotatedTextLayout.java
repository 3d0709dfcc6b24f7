/*
 * Lays out rich text drawn at an angle into positioned TextStyle runs. layout normalizes the
 * rotation and caches the line metrics and full text width in fields. layoutLines then derives one
 * base point from the horizontal and vertical alignment and offsets each line from it with
 * lineShiftX and lineShiftY. placeLineRuns moves a shared pen (currentX, currentY) along the
 * rotated direction by each run's width. All runs go into one new list added to the caller's
 * collection, and the returned pair is the x range covered, clamped to the rectangle.
 */
package com.brinotia.scell.prerender.data.textlayout;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.Pair;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.font.DefaultTextMeasurer;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class RotatedTextLayout {
    /**
     * Up to this many degrees, verticalStart scales the first-line ascent by the sine of the
     * angle; above it, by the cosine.
     */
    private static final int ROTATION_LIMIT = 45;
    private final TextLayoutContext layoutContext;
    /**
     * Per-call state written by layout before layoutLines runs; the start and shift helpers read
     * it, so they depend on that order.
     */
    private List<FontMetrics> lineMetrics;
    /**
     * Full text width, against which shorter lines are shifted for right and center alignment.
     */
    private double width;
    private RichStringInternal richString;
    private double rotation;
    private List<TextStyle> runs;
    /**
     * Pen position, set per line in layoutLines and advanced per run in placeLineRuns.
     */
    private double currentX;
    private double currentY;
    private double spacing;

    public RotatedTextLayout(TextLayoutContext layoutContext) {
        this.layoutContext = layoutContext;
    }

    public Pair<Double> layout(
            Collection<List<TextStyle>> lines,
            RichStringInternal richString,
            Alignments alignments,
            Border2 clip,
            Border2 rectangle,
            double spacing
    ) {
        rotation = TextLayoutContext.normalizeRotation(alignments.getTextRotation());
        this.richString = richString;
        this.spacing = spacing;
        // A fresh list per call, so each call adds its own entry to lines, even when no run was
        // placed.
        runs = new ArrayList<>();
        lineMetrics = layoutContext.getLineMetrics(richString);
        width = layoutContext.getTextWidth(richString);
        Pair<Double> pair = layoutLines(alignments, clip, rectangle);
        lines.add(runs);
        return pair;

    }

    /**
     * minX and maxX start inverted at the clip edges so the first line sets both; with no lines
     * the result is that inverted pair clamped to the rectangle.
     */
    private Pair<Double> layoutLines(Alignments alignments, Border2 clip, Border2 rectangle) {
        double minX = clip.getRight();
        double maxX = clip.getLeft();
        double x = horizontalStart(alignments.getHorizontal(), rotation, clip);
        double y = verticalStart(alignments.getVertical(), rotation, clip);

        for (int i = 0; i < richString.lineCount(); i++) {
            currentX = x + lineShiftX(alignments.getHorizontal(), i, rotation);
            currentY = y + lineShiftY(alignments.getHorizontal(), i, rotation);

            minX = Math.min(currentX, minX);
            // Rotated runs are always flagged with justifyByRotation true.
            placeLineRuns(alignments, clip, rectangle, i, true);
            // After placement currentX is the pen x past the line's last run, so maxX tracks where
            // lines end.
            maxX = Math.max(currentX, maxX);
        }

        return new Pair<>(Math.max(minX, rectangle.getLeft()), Math.min(maxX, rectangle.getRight()));
    }

    private double lineShiftY(HorizontalAlignment horizontalAlignment, int lineNumber, double rotation) {
        double toRadians =  Math.sin(Math.toRadians(rotation));
        double lineWidth = layoutContext.getLineWidth(richString, lineNumber);

        switch (horizontalAlignment) {
            case RIGHT:
                return (width - lineWidth) *  toRadians;

            case CENTER:
                return ((width - lineWidth) / 2.0) *  toRadians;

            case GENERAL:
            case LEFT:
            case JUSTIFY:
            default:
                return 0;
        }
    }

    private double lineShiftX(HorizontalAlignment horizontalAlignment, int lineNumber, double rotation) {
        double toRadians = Math.toRadians(Math.abs(rotation));
        double cos = Math.cos(toRadians);

        double lineWidth = layoutContext.getLineWidth(richString, lineNumber);
        double lineShiftX;
        switch (horizontalAlignment) {
            case RIGHT:
                lineShiftX = (width - lineWidth) * cos;
                break;

            case CENTER:
                lineShiftX = ((width - lineWidth) / 2.0) * cos;
                break;

            case GENERAL:
            case LEFT:
            case JUSTIFY:
            default:
                lineShiftX = 0;
        }

        double lineAscents = layoutContext.getLineMetrics(richString).subList(0, lineNumber)
                .stream()
                .mapToDouble(FontMetrics::getLineHeight)
                .sum() / Math.sin(toRadians);
        return lineShiftX + lineAscents;
    }

    private void placeLineRuns(
            Alignments alignments,
            Border2 clip,
            Border2 rectangle,
            int lineNumber,
            boolean justifyByRotation
    ) {
        // with a positive rotation the lines are placed in reverse order
        if (rotation > 0) {
            lineNumber = richString.getLines().size() - lineNumber - 1;
        }
        for (RichRun run : richString.getRuns(lineNumber)) {
            String str = run.text();
            Font font = run.font();
            // Any underline style other than NONE is flagged, with no per-line selection for
            // accounting styles.
            boolean underline = font.getUnderline() != Underline.NONE;

            double toRadians = Math.toRadians(rotation);
            double stringX = currentX;
            double stringY = currentY;

            FontMetrics metrics = layoutContext.getMetricsProvider().getFontMetrics(font);
            // Script offsets are applied only at exactly ±45 and ±90 degrees; at other angles
            // super- and subscript runs sit on the normal pen position.
            if (font.getAlignment() == FontAlignment.SUPERSCRIPT) {
                if (rotation == -45) {
                    stringY -= FontMetricsHelper.superscriptOffsetY(metrics) * Math.cos(toRadians);
                    stringX -= FontMetricsHelper.superscriptOffsetX(metrics) * Math.cos(toRadians);
                } else if (rotation == 45) {
                    stringY -= FontMetricsHelper.superscriptOffsetY(metrics) * Math.cos(toRadians);
                    stringX += FontMetricsHelper.superscriptOffsetX(metrics) * Math.cos(toRadians);
                } else if (rotation == -90) {
                    stringX -= FontMetricsHelper.superscriptOffsetX(metrics) * -Math.sin(toRadians);
                } else if (rotation == 90) {
                    stringX += FontMetricsHelper.superscriptOffsetX(metrics) * Math.sin(toRadians);
                }
            } else if (font.getAlignment() == FontAlignment.SUBSCRIPT) {
                if (rotation == -45) {
                    stringY += FontMetricsHelper.subscriptOffsetY(metrics) * Math.cos(toRadians);
                    stringX += FontMetricsHelper.subscriptOffsetX(metrics) * Math.cos(toRadians);
                } else if (rotation == 45) {
                    stringY += FontMetricsHelper.subscriptOffsetY(metrics) * Math.cos(toRadians);
                    stringX -= FontMetricsHelper.subscriptOffsetX(metrics) * Math.cos(toRadians);
                } else if (rotation == -90) {
                    stringX += FontMetricsHelper.subscriptOffsetX(metrics) * -Math.sin(toRadians);
                } else if (rotation == 90) {
                    stringX -= FontMetricsHelper.subscriptOffsetX(metrics) * Math.sin(toRadians);
                }
            }
            double stringWidth = metrics.getStringWidth(str);
            double stringHeight = metrics.getLineHeight();

            TextStyle position = new TextStyle(
                    str,
                    font,
                    stringX,
                    stringY,
                    stringWidth,
                    stringHeight,
                    rectangle,
                    rotation,
                    clip,
                    underline,
                    alignments,
                    justifyByRotation
            );
            // Runs are kept only when the clip's right edge is past zero; the pen still advances
            // either way.
            if (clip.getRight() > 0) {
                runs.add(position);
            }
            // Advances along the rotated baseline, e.g. a 40-wide run at 30° moves x by 34.6 and y
            // by 20.
            currentX += stringWidth * Math.cos(toRadians);
            currentY += stringWidth * Math.sin(toRadians);
        }
    }

    /**
     * When the cell is taller than the text, the free height is divided by the sine of the limited
     * rotation; otherwise the whole cell height is.
     */
    private double rotatedSpan(Border2 cellRectangle) {
        double cellHeight = cellRectangle.getHeight();
        double limitedRotation = TextLayoutContext.limitRotation(rotation);
        double textHeight = DefaultTextMeasurer.measureTextHeight(
                layoutContext.getMetricsProvider(),
                richString
        );
        if (cellHeight > textHeight) {
            return (cellHeight - textHeight) / Math.sin(Math.abs(limitedRotation));
        } else {
            return cellHeight / Math.sin(Math.abs(limitedRotation));
        }
    }

    private double horizontalStart(HorizontalAlignment horizontalAlignment, double rotation, Border2 clip) {
        double toRadians = Math.toRadians(Math.abs(rotation));
        double cos = Math.cos(toRadians);
        // Horizontal spread of the line stack: each line after the first adds its height divided
        // by the sine of |rotation|.
        double tiltSize =
                richString.lineCount() > 1
                        ? lineMetrics.subList(1, richString.lineCount())
                        .stream()
                        .mapToDouble(FontMetrics::getLineHeight)
                        .map(v -> v / Math.sin(toRadians))
                        .sum()
                        : 0d;
        double margin = spacing;
        double height = Math.sin(toRadians);
        double alignmentLine;
        double tiltStart, halfTiltOffset;
        double verticalStringOffset;

        // RIGHT places the block so that spread, rotated width, spacing and one ascent or descent
        // end at clip right. E.g. 90°, two 12-high lines, ascent 10, spacing 2 and clip right 200
        // give 200 - 12 - 0 - 2 - 10 = 176. CENTER centers the same extent on the clip midpoint.
        switch (horizontalAlignment) {
            case RIGHT:
                tiltStart = width * cos;
                halfTiltOffset = rotation >= 0
                        ? lineMetrics.get(0).getAscent()
                        : lineMetrics.get(lineMetrics.size() - 1).getDescent();
                alignmentLine = clip.getRight() - tiltSize - tiltStart - margin - (halfTiltOffset * height);
                break;

            case CENTER:
                tiltStart = width * cos;
                halfTiltOffset = rotation >= 0
                        ? lineMetrics.get(lineMetrics.size() - 1).getDescent()
                        : lineMetrics.get(0).getAscent();
                halfTiltOffset *= height;
                verticalStringOffset = clip.getRight() - (clip.getRight() - clip.getLeft()) / 2d;
                if (rotation >= 0) {
                    alignmentLine = verticalStringOffset - (tiltSize + tiltStart + margin + halfTiltOffset) / 2d;
                } else {
                    alignmentLine = verticalStringOffset - (tiltSize + tiltStart + margin - halfTiltOffset) / 2d;
                }
                break;

            case JUSTIFY:
            case LEFT:
            case GENERAL:
            default:
                // Needs at least one line metric. E.g. 90°, last descent 4, spacing 2 and clip
                // left 10 give 4 + 2 + 10 = 16.
                halfTiltOffset = rotation >= 0
                        ? lineMetrics.get(lineMetrics.size() - 1).getDescent()
                        : lineMetrics.get(0).getAscent();

                alignmentLine = (halfTiltOffset * height) + margin + clip.getLeft();
                break;
        }

        return alignmentLine;
    }

    private double verticalStart(
            VerticalAlignment verticalAlignment,
            double rotation,
            Border2 clip
    ) {
        double absRotation = Math.abs(rotation);
        double toRadians = Math.toRadians(absRotation);
        double radians = Math.toRadians(rotation);
        // Vertical rise of the widest line; tilt below is the first line's ascent scaled per
        // ROTATION_LIMIT.
        double height = width * Math.sin(toRadians);
        double sin = Math.sin(toRadians);
        double tilt = (Math.abs(rotation) <= ROTATION_LIMIT
                ? Math.sin(Math.abs(radians))
                : Math.cos(Math.abs(radians)));

        tilt *= lineMetrics.get(0).getAscent();
        double alignmentLine, firstLineTop, lastLineEnd;

        switch (verticalAlignment) {
            case TOP:
                firstLineTop = new DefaultTextMeasurer(layoutContext.getMetricsProvider())
                        .tallestLineMetrics(richString)
                        .map(FontMetrics::getAscent)
                        .orElse(0d);
                // Negative rotation makes currentY fall as runs advance, so the start drops by the
                // full rise to stay below the top. E.g. width 80 at -90° starts at top + 80, and
                // at 90° at top + 0.
                if (rotation < 0) {
                    alignmentLine = clip.getTop() + height + (firstLineTop * Math.cos(toRadians)) + tilt;
                } else {
                    alignmentLine = clip.getTop() + (firstLineTop * Math.cos(toRadians)) + tilt;
                }
                break;

            case CENTER:
                lastLineEnd = clip.getBottom() - ((clip.getBottom() - clip.getTop()) / 2d);
                if (rotation >= 0) {
                    alignmentLine = lastLineEnd - (height / 2d) + (tilt / 2d);
                } else {
                    alignmentLine = lastLineEnd + (height / 2d) + (tilt / 2d);
                }
                break;

            default:
                // Bottom-style default: the first line's descent, scaled by the sine, is kept
                // above clip bottom; positive rotation also lifts the start by the rise and tilt.
                lastLineEnd = lineMetrics.get(0).getDescent() * sin;
                if (rotation < 0) {
                    alignmentLine = clip.getBottom() - lastLineEnd;
                } else {
                    alignmentLine = clip.getBottom() - height - lastLineEnd - tilt;
                }
        }

        return alignmentLine;
    }
}
