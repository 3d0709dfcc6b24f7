/*
 * Gives each numeric cell in a range a color blended between color stops. evaluate first resolves
 * every stop's threshold to a number over the whole address set. It then passes each cell value to
 * interpolate, which picks the two surrounding stops, and to blend, which mixes their channels
 * linearly. The colors are collected per address in the IteratorFactory that evaluate returns.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.result.IteratorFactory;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.condformat.threshold.ColorScale;
import com.brinotia.scomponents.services.model.Address;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ColorScaleEvaluator implements RuleEvaluator<ColorScale> {

    public static final double PERCENT_SCALE = 100D;

    protected final ExprEvaluator context;
    protected final EvaluationContext evaluator;


    public ColorScaleEvaluator(ExprEvaluator context, EvaluationContext evaluator) {
        this.context = context;
        this.evaluator = evaluator;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, ColorScale rule) {

        final IteratorFactory iteratorFactory = new IteratorFactory();

        // Stops are resolved once, before any cell is colored, so every cell is blended against
        // the same thresholds.
        final List<ColorStop> stops = buildStops(addresses, rule);

        addresses.forEach(address -> evaluator.evaluateEach(address, (a, value) -> {
            ARGB blended = interpolate(value.getValue().doubleValue(), stops);
            iteratorFactory.put(a, blended);
        }));

        return iteratorFactory;
    }

    /**
     * Keeps the rule's stop order. Each threshold becomes a number by being visited with an
     * EvalContext built over all the addresses.
     */
    private List<ColorStop> buildStops(Collection<Address> addresses, ColorScale rule) {
        EvalContext evalContext = new EvalContext(addresses, evaluator, context);
        return rule.getStops().stream()
                .map(stop -> {
                    ARGB argb = stop.getColor();
                    Double d = stop.getThreshold().accept(evalContext);
                    return new ColorStop(argb, d);
                })
                .collect(Collectors.toList());
    }

    /**
     * Needs at least one stop. Values at or beyond either end take that end's color. For ascending
     * stops, the loop leaves min at the last stop not above the value and max at the first stop
     * above it: stops 0, 50, 100 with value 70 give min 1 and max 2.
     */
    private ARGB interpolate(double value, List<ColorStop> stops) {
        int min = 0;
        int max = stops.size() - 1;

        if (value <= stops.get(min).value) {
            return stops.get(min).color;
        }

        if (value >= stops.get(max).value) {
            return stops.get(max).color;
        }

        for (int i = 1; i < stops.size(); i++) {
            if (value < stops.get(i).value) {
                max = i;
                break;
            }
            min = i;
        }

        ColorStop c1 = stops.get(min);
        ColorStop c2 = stops.get(max);

        return blend(value, c1.value, c2.value, c1.color, c2.color);
    }

    // Linear interpolation of each ARGB channel between two stops
    private static ARGB blend(double value, double min, double max, ARGB c1, ARGB c2) {
        // ratio is the value's position between the two stops, in percent: min 0, max 200 and
        // value 50 give val 50, normrange 2 and ratio 25.
        double val = value - min;
        double normrange = (max - min) / PERCENT_SCALE;
        double ratio = val / normrange;

        double startAlpha = c1.getA();
        double endAlpha = c2.getA();
        double aDiv = (endAlpha - startAlpha) / PERCENT_SCALE;

        double startRed = c1.getR();
        double endRed = c2.getR();
        double rDiv = (endRed - startRed) / PERCENT_SCALE;

        double startGreen = c1.getG();
        double endGreen = c2.getG();
        double gDiv = (endGreen - startGreen) / PERCENT_SCALE;

        double startBlue = c1.getB();
        double endBlue = c2.getB();
        double bDiv = (endBlue - startBlue) / PERCENT_SCALE;

        // Each channel moves by its per-percent step times ratio, and the int cast truncates the
        // result: red going from 0 to 255 at ratio 25 gives 2.55 * 25 = 63.75, so 63.
        return ARGB.create(
                c1.getA() + (int) (aDiv * ratio),
                c1.getR() + (int) (rDiv * ratio),
                c1.getG() + (int) (gDiv * ratio),
                c1.getB() + (int) (bDiv * ratio)
        );
    }

    /**
     * Pairs a stop's color with its threshold after the threshold has been resolved to a number.
     */
    private static final class ColorStop {
        private final ARGB color;
        private final Double value;

        private ColorStop(ARGB color, Double value) {
            this.color = color;
            this.value = value;
        }
    }

}
