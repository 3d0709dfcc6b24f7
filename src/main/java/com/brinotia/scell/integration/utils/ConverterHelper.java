/*
 * Converts the library's colour, gradient, pattern and font models into JavaFX paints and fonts
 * and back, and builds CSS text for label underlines. Single colours go through getFXColor, which
 * memoises each ARGB in a shared map under a lock, while gradient stops are converted fresh with
 * jtpColor2fxColor. Font and underline conversions read sizes through the DocumentHolder
 * singleton, so that holder must be set up before they are called.
 */
package com.brinotia.scell.integration.utils;

import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.svg.IShapeRenderer;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.GradientStop;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Paint;
import javafx.scene.paint.RadialGradient;
import javafx.scene.paint.Stop;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConverterHelper {
    /**
     * Cache of converted colours keyed by ARGB, read and written only inside getFXColor's lock; it
     * gains an entry for each distinct colour and nothing here removes entries.
     */
    private static final Map<ARGB, Color> COLORS = new HashMap<>();

    private ConverterHelper() {
    }

    /**
     * Any cap other than ROUND or SQUARE, BUTT included, reaches the default branch; a null
     * lineCap throws in the enum switch.
     */
    public static javafx.scene.shape.StrokeLineCap toFxLineCap(IShapeRenderer.StrokeLineCap lineCap){
        switch (lineCap){
            case ROUND: return javafx.scene.shape.StrokeLineCap.ROUND;
            case SQUARE: return javafx.scene.shape.StrokeLineCap.SQUARE;
            default: return javafx.scene.shape.StrokeLineCap.BUTT;
        }
    }

    public static Color getFXColor(ARGB argb) {
        // The lock makes the get-then-put step atomic, so two threads asking for the same new
        // colour cannot both insert it; the conversion itself runs while the lock is held.
        synchronized (COLORS) {
            Color color = COLORS.get(argb);
            if (color == null) {
                Color newColor = jtpColor2fxColor(argb);
                COLORS.put(argb, newColor);
                return newColor;
            } else {
                return color;
            }
        }
    }

    public static LinearGradient getFXLinearGradient(ARGB colorStart, ARGB colorEnd) {
        return getFXLinearGradient(getFXColor(colorStart), getFXColor(colorEnd));
    }

    /**
     * Proportional coordinates from (0,0) to (1,1) run the gradient diagonally across the shape's
     * bounds, top-left to bottom-right.
     */
    public static LinearGradient getFXLinearGradient(Color colorStart, Color colorEnd) {
        return new LinearGradient(
                0, 0, 1, 1, true, CycleMethod.REFLECT,
                new Stop(0, colorStart), new Stop(1, colorEnd)
        );
    }

    public static Color jtpColor2fxColor(ARGB jtpColor) {
        // Alpha is scaled from 0..255 to the 0..1 opacity JavaFX expects, e.g. A=128 gives about
        // 0.502, while the colour channels pass through as 0..255 ints.
        return Color.rgb(jtpColor.getR(), jtpColor.getG(), jtpColor.getB(), jtpColor.getA() / 255d);
    }

    @Nullable
    public static Paint toFXPattern(PatternStyleFill patternStyle) {
        // When the pattern colour's ARGB is 0, the pair falls back to black on white.
        Color backgroundColor = getBackgroundColor(patternStyle);
        Color foreGroundColor = getForegroundColor(patternStyle);

        switch (patternStyle.getPatternFill()) {

            case DARK_VERTICAL:
                // Absolute coordinates: a 2-unit gradient with both stops at 0.5 makes a hard edge
                // 1 unit in, and REFLECT mirrors that cycle so foreground and background bands
                // alternate along x.
                return new LinearGradient(
                        0, 0, 2, 0, false, CycleMethod.REFLECT,
                        new Stop(0.5, foreGroundColor), new Stop(0.5, backgroundColor)
                );

            case DARK_HORIZONTAL:
                return new LinearGradient(
                        0, 0, 0, 2, false, CycleMethod.REFLECT,
                        new Stop(0.5, foreGroundColor), new Stop(0.5, backgroundColor)
                );

            // The diagonal from (0,0) to (1,1) in absolute units sets 45-degree bands; DARK_DOWN
            // mirrors it by starting at (0,1).
            case DARK_UP:
                return new LinearGradient(
                        0, 0, 1, 1, false, CycleMethod.REFLECT,
                        new Stop(0.6f, backgroundColor), new Stop(0.4, foreGroundColor)
                );

            case DARK_DOWN:
                return new LinearGradient(
                        0, 1, 1, 0, false, CycleMethod.REFLECT,
                        new Stop(0.6f, backgroundColor), new Stop(0.4, foreGroundColor)
                );

            // LIGHT variants reuse the DARK diagonals but split the cycle evenly at 0.5.
            case LIGHT_DOWN:
                return new LinearGradient(
                        0, 1, 1, 0, false, CycleMethod.REFLECT,
                        new Stop(0.5, backgroundColor), new Stop(0.5, foreGroundColor)
                );

            case LIGHT_UP:
                return new LinearGradient(
                        0, 0, 1, 1, false, CycleMethod.REFLECT,
                        new Stop(0.5, backgroundColor), new Stop(0.5, foreGroundColor)
                );

            default:
                // Pattern kinds with no case here paint only the background colour.
                return backgroundColor;
        }
    }

    private static Color getForegroundColor(PatternStyleFill patternStyle) {
        return patternStyle.getPatternColor().getARGB() == 0 ?
                Color.BLACK : getFXColor(patternStyle.getBackgroundColor());
    }

    private static Color getBackgroundColor(PatternStyleFill patternStyle) {
        return patternStyle.getPatternColor().getARGB() == 0 ?
                Color.WHITE : getFXColor(patternStyle.getPatternColor());
    }

    @Nullable
    public static Paint toFXGradient(GradientStyleFill gradientStyle) {
        // Fill kinds other than PATH and LINEAR return null, so callers must handle a missing
        // paint.
        switch (gradientStyle.getGradientFill()) {

            case PATH:
                return toFXPathGradient(gradientStyle);

            case LINEAR:
                return toFXLinearGradient(gradientStyle);
        }
        return null;
    }

    @Nullable
    public static Paint toFXLinearGradient(GradientStyleFill gs) {
        // The degree is matched with MathUtils.isEqual against eight fixed angles, each choosing
        // start and end corners of the unit box, e.g. 90 runs top to bottom and 270 bottom to top;
        // any other angle returns null.
        if (MathUtils.isEqual(gs.getDegree(), 0)) {
            return new LinearGradient(
                    0, 0, 1, 0, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
            );
        } else if (MathUtils.isEqual(gs.getDegree(), 45)) {
            return new LinearGradient(
                    0, 0, 1, 1, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
            );
        } else if (MathUtils.isEqual(gs.getDegree(), 90)) {
            return new LinearGradient(
                    0, 0, 0, 1, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
            );
        } else if (MathUtils.isEqual(gs.getDegree(), 135)) {
            return new LinearGradient(
                    1, 0, 0, 1, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
            );
        } else if (MathUtils.isEqual(gs.getDegree(), 180)) {
            return new LinearGradient(
                    1, 0, 0, 0, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
            );
        } else if (MathUtils.isEqual(gs.getDegree(), 225)) {
            // For 225 and 315 a radial gradient is used instead, centred on corner (1,1) or (0,1)
            // with radius 1.4, close to the unit-box diagonal of about 1.414, so the last stop
            // lands near the opposite corner.
            return new RadialGradient(
                    0, 0, 1, 1, 1.4, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
            );
        } else if (MathUtils.isEqual(gs.getDegree(), 270)) {
            return new LinearGradient(
                    0, 1, 0, 0, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
            );
        } else if (MathUtils.isEqual(gs.getDegree(), 315)) {
            return new RadialGradient(
                    0, 0, 0, 1, 1.4, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
            );
        }
        return null;
    }

    @NotNull
    private static RadialGradient toFXPathGradient(GradientStyleFill gs) {
        // Exact comparison: only when all four edges are 0.5 is the radius 0.5, reaching the box
        // edges from the middle; any other layout gets 1.3 so an off-centre gradient still covers
        // the box.
        double range = gs.getTop() == 0.5 && gs.getRight() == 0.5 &&
                gs.getBottom() == 0.5 && gs.getLeft() == 0.5 ? 0.5 : 1.3;
        // The centre is the midpoint of the edge values, e.g. left 0, right 1, top 1, bottom 1
        // gives (0.5, 1), the bottom middle.
        double focusX = (gs.getLeft() + gs.getRight()) / 2;
        double focusY = (gs.getTop() + gs.getBottom()) / 2;
        return new RadialGradient(
                0, 0, focusX, focusY, range, true, CycleMethod.NO_CYCLE, mapGradientStops(gs.getGradientStopList())
        );
    }

    /**
     * Stops keep their input order and positions, and their colours bypass the cache; a null array
     * throws in the loop.
     */
    private static List<Stop> mapGradientStops(GradientStop[] jtpStops) {
        List<Stop> fxStops = new LinkedList<>();

        for (GradientStop jtpStop : jtpStops) {
            ARGB jtpColor = jtpStop.getColor();
            fxStops.add(new Stop(jtpStop.getPosition(), jtpColor2fxColor(jtpColor)));
        }

        return fxStops;
    }

    /**
     * Each channel is scaled to 0..255 and truncated, so a round trip can lose a step, e.g.
     * opacity 0.5 becomes 127, which maps back to about 0.498.
     */
    public static ARGB fxColor2jtpColor(Color fxColor) {
        return ARGB.create(
                (int) (fxColor.getOpacity() * 255),
                (int) (fxColor.getRed() * 255),
                (int) (fxColor.getGreen() * 255),
                (int) (fxColor.getBlue() * 255)
        );
    }

    /**
     * Only family and size are read from the JavaFX font; weight, posture, underline and
     * strikethrough come from the flags, and the size is rescaled by
     * DocumentHolder.convertFontSize.
     */
    public static Font convertFXFont2JTPFont(javafx.scene.text.Font font, Color color, boolean bold, boolean italic, boolean underline, boolean strikethrough) {
        return new Font(font.getFamily(),
                DocumentHolder
                        .getInstance()
                        .convertFontSize(font.getSize()),
                fxColor2jtpColor(color),
                bold, italic,
                underline ? Underline.SINGLE : Underline.NONE,
                FontAlignment.BASELINE,
                strikethrough);
    }

    private static final String TRANSPARENT = "transparent, ";

    /**
     * Draws underlines as three stacked bottom borders on a label: the width, inset and colour
     * lists each have three entries, and the colour list decides which show; single styles light
     * the middle border, double styles the first and third.
     */
    public static String getCSSUnderlinePropertiesForLabel(double pixelDefaultSize, Underline underline, ARGB argb) {
        StringBuilder resultUnderlineColor = new StringBuilder("-fx-border-color: ");
        StringBuilder resultUnderlineWidth = new StringBuilder("-fx-border-width: ");
        StringBuilder resultUnderlineInsets = new StringBuilder("-fx-border-insets: ");

        double pointsMultiplier = 1d;
        double lineProportion = 15d;
        double insetsPxLevel = 0d;

        // Border thickness is the converted length divided by 15, e.g. a converted length of 15
        // gives 1.00, so the three borders get insets 1.00, 2.00 and 3.00.
        double pixelSize = (DocumentHolder.getInstance().convertLength(pixelDefaultSize)
                * pointsMultiplier) / lineProportion;

        for (int i = 0; i < 3; i++) {
            insetsPxLevel += pixelSize;
            // The comma replacement keeps CSS numbers valid when the default locale formats 1.5 as
            // 1,5.
            resultUnderlineWidth.append("0 0 ").append(String.format("%.2f", pixelSize).replace(",", ".")).append(" 0");
            resultUnderlineInsets.append("0 0 ").append(String.format("%.2f", insetsPxLevel).replace(",", ".")).append(" 0");
            if (i != 2) {
                resultUnderlineWidth.append(", ");
                resultUnderlineInsets.append(", ");
            }
        }
        resultUnderlineWidth.append(";");
        resultUnderlineInsets.append(";");
        // Alpha is dropped; the colour goes out as #RRGGBB in upper-case hex.
        String argbString = String.format("#%02X%02X%02X", argb.getR(), argb.getG(), argb.getB());

        switch (underline) {
            case SINGLE:
            case SINGLE_ACCOUNTING:
                resultUnderlineColor.append(TRANSPARENT).append(argbString).append(", ").append("transparent;");
                break;
            case DOUBLE:
            case DOUBLE_ACCOUNTING:
                resultUnderlineColor.append(argbString).append(", ").append(TRANSPARENT).append(argbString).append(";");
                break;
            case NONE:
            default:
                resultUnderlineColor.append("transparent, transparent, transparent;");
        }

        // The three declarations are joined back to back, each ending in its own semicolon.
        return resultUnderlineColor.append(resultUnderlineWidth).append(resultUnderlineInsets).toString();
    }
}
