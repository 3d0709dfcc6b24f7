/*
 * Shows a JavaFX Rectangle whose size and fill are driven by events from the view model's event
 * manager. A SizeEvent sets height and width, and a PaintEvent passes its colours to applyColors,
 * which picks a solid fill or a diagonal gradient.
 */
package com.brinotia.scomponents.mvvm.common.control.rectangle.view;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.common.control.rectangle.events.PaintEvent;
import com.brinotia.scomponents.mvvm.common.control.rectangle.events.SizeEvent;
import com.brinotia.scomponents.mvvm.common.control.rectangle.viewmodel.RectangleViewModel;
import com.brinotia.scomponents.mvvm.common.control.color.ColorUtils;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import java.util.Arrays;

import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Paint;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Rectangle;

public class RectangleView extends NodeView<RectangleViewModel, Rectangle> {
    public RectangleView(RectangleViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void initView() {
        EventManager2 eventManager = getViewModel().getEventManager();

        eventManager.subscribe(SizeEvent.class, size -> {
            getNode().setHeight(size.height);
            getNode().setWidth(size.width);
        });

        eventManager.subscribe(PaintEvent.class, paint -> {
            applyColors(paint.colors);
        });
    }

    @Override
    protected Rectangle createRootNode() {
        return new Rectangle();
    }

    /**
     * Apply one color, or a diagonal gradient of all colors, as fill
     * @param colors list of colors
     */
    private void applyColors(Rgb[] colors) {
        if (colors == null) { return; }

        Paint paint;

        if (colors.length == 1) {
            // A single null entry returns early and leaves the current fill unchanged.
            if (colors[0] == null) { return; }

            paint = ColorUtils.toColor(colors[0]);

        } else {
            // Spaces n stops evenly from 0 to 1; for example, three colours give a step of 0.5 and
            // offsets 0, 0.5 and 1. An empty array gives a step of -1.0 and produces no stops.
            final double step = 1.0 / (colors.length - 1);
            // The offset lives in a one-element array because the lambda cannot assign a local
            // variable; starting at -step makes the first increment yield exactly 0.
            final double [] offset = new double[]{ -step };

            Stop[] stops = Arrays.stream(colors).map(s -> new Stop(offset[0] += step, ColorUtils.toColor(s))).toArray(Stop[]::new);

            // Proportional coordinates from (0,0) to (1,1) run the gradient from top-left to
            // bottom-right whatever the rectangle's size.
            paint = new LinearGradient(0.0, 0.0, 1.0, 1.0, true, CycleMethod.NO_CYCLE, stops);
        }

        getNode().setFill(paint);
    }
}
