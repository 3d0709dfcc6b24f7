/*
 * Converts style-model fills into SVG paint objects. Plain colors become solid paints or no paint,
 * pattern fills become pattern definitions, and gradient fills become linear or radial gradients.
 * Fractional positions are scaled to percentages along the way.
 */
package com.brinotia.scell.svg;

import com.brinotia.scell.svg.entities.NoPaint;
import com.brinotia.scell.svg.entities.PaintServer;
import com.brinotia.scell.svg.entities.SolidColor;
import com.brinotia.scell.svg.entities.SvgPaint;
import com.brinotia.scell.svg.gradient.GradientStop;
import com.brinotia.scell.svg.gradient.LinearGradient2;
import com.brinotia.scell.svg.gradient.PatternDef;
import com.brinotia.scell.svg.gradient.RadialGradient2;
import com.brinotia.scell.svg.path.SvgPatternFillRenderer;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import static com.brinotia.scell.svg.entities.SvgUnit.PERCENTAGE;

public class FillUtil {

    /**
     * Scales a 0..1 fraction to percent, e.g. 0.25 becomes 25.
     */
    public static final double PERCENT_FACTOR = 100;

    /**
     * A null color and ARGB.NO_COLOR both map to the shared NoPaint instance rather than a
     * transparent solid color.
     */
    public static SvgPaint toPaint(ARGB color) {
        return color != null && !ARGB.NO_COLOR.equals(color) ? new SolidColor(color.getARGB()) : NoPaint.INSTANCE;
    }

    /**
     * Colors are resolved before the renderer is chosen, so the pattern renderer only ever
     * receives the substituted foreground and background.
     */
    public static PatternDef patternFill(PatternStyleFill fill) {
        ARGB foreground = patternForeground(fill);
        ARGB background = patternBackground(fill);
        return SvgPatternFillRenderer.from(fill.getPatternFill()).paint(foreground, background);
    }

    /**
     * Returns null for any gradient type other than LINEAR and PATH; callers must handle that.
     */
    @Nullable
    public static PaintServer toSvgGradient(GradientStyleFill fill) {
        switch (fill.getGradientFill()) {
            case LINEAR:
                return linearGradient(fill);

            case PATH:
                return radialFill(fill);

            default:
                return null;
        }
    }

    @Nullable
    public static PaintServer linearGradient(GradientStyleFill fill) {
        // Angles of 225 and 315 are not drawn as linear ramps but as radial gradients centred on a
        // corner, with a 140% radius so the gradient reaches the far corner.
        if (MathUtils.approxEquals(fill.getDegree(), 225)) {
            return radialGradient(fill, 1, 1, 1.4);
        } else if (MathUtils.approxEquals(fill.getDegree(), 315)) {
            return radialGradient(fill, 0, 1, 1.4);
        } else {
            // The start and end points sit on opposite edges of the 0..100 box, at the spot where
            // a ray from the centre at the given angle leaves the square. Dividing 50 by the
            // larger cosine or sine component stretches the ray to reach that edge. For 0°: a=1,
            // b=0, r=50, so the ramp runs from (0,50) to (100,50). For 45°: a=b≈0.707, r≈70.7, so
            // it runs from (0,0) to (100,100).
            double alpha = Math.toRadians(fill.getDegree() % 360);
            double a = Math.cos(alpha);
            double b = Math.sin(alpha);

            double r = 50.0 / Math.max(Math.abs(a), Math.abs(b));

            double x1 = 50 - a * r;
            double y1 = 50 - b * r;

            double x2 = 50 + a * r;
            double y2 = 50 + b * r;
            LinearGradient2 gradient = new LinearGradient2();

            for (GradientStop stop : toStops(fill.getGradientStopList())) {
                gradient.addStop(stop);
            }
            // Coordinates are rounded to whole percents before they are written.
            gradient.setX1(Math.round(x1), PERCENTAGE);
            gradient.setY1(Math.round(y1), PERCENTAGE);
            gradient.setX2(Math.round(x2), PERCENTAGE);
            gradient.setY2(Math.round(y2), PERCENTAGE);
            return gradient;
        }
    }

    public static double toPercent(double v) {
        return v * PERCENT_FACTOR;
    }

    /**
     * A pattern color whose ARGB value is 0 switches to a fixed white-on-black scheme, and the
     * fill's own background color is then ignored.
     */
    private static ARGB patternForeground(PatternStyleFill fill) {
        return fill.getPatternColor().getARGB() == 0 ? ARGB.WHITE : fill.getPatternColor();
    }

    private static ARGB patternBackground(PatternStyleFill fill) {
        return fill.getPatternColor().getARGB() == 0 ? ARGB.BLACK : fill.getBackgroundColor();
    }

    private static PaintServer radialFill(GradientStyleFill fill) {
        // Exact equality is used here, so only a fill whose four edges are all exactly 0.5 counts
        // as a centred circle with a 50% radius. Any other fill gets a 130% radius.
        boolean circle = fill.getTop() == 0.5 && fill.getRight() == 0.5
                && fill.getBottom() == 0.5 && fill.getLeft() == 0.5;
        double scale = circle ? 0.5 : 1.3;

        // The centre is the midpoint of the edge fractions, e.g. left=0 and right=1 give cx=0.5,
        // which becomes 50%.
        double cx = (fill.getLeft() + fill.getRight()) / 2;
        double cy = (fill.getTop() + fill.getBottom()) / 2;
        return radialGradient(fill, cx, cy, scale);
    }

    private static RadialGradient2 radialGradient(GradientStyleFill fill, double cx, double cy, double scale) {
        RadialGradient2 gradient = new RadialGradient2();
        gradient.setCx(toPercent(cx), PERCENTAGE);
        gradient.setCy(toPercent(cy), PERCENTAGE);
        gradient.setR(toPercent(scale), PERCENTAGE);

        for (GradientStop stop : toStops(fill.getGradientStopList())) {
            gradient.addStop(stop);
        }
        return gradient;
    }

    /**
     * Stops keep their input order. Each position is scaled to percent, e.g. 0.3 becomes 30%, and
     * each color is copied as a solid paint.
     */
    private static List<GradientStop> toStops(com.brinotia.scomponents.services.render.GradientStop[] gradientStops) {
        List<GradientStop> result = new LinkedList<>();
        for (com.brinotia.scomponents.services.render.GradientStop stop : gradientStops) {
            GradientStop svgStop = new GradientStop();
            svgStop.setOffset(toPercent(stop.getPosition()), PERCENTAGE);
            svgStop.setColor(new SolidColor(stop.getColor().getARGB()));
            result.add(svgStop);
        }
        return result;
    }
}
