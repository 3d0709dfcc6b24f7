/*
 * Implements TextRenderer by passing clear, rectangle and text drawing unchanged to a
 * RenderOutput, while drawing the caret itself into a JFXCaret path supplied by the caller.
 * drawCaret converts the caret's top point and bottom through the DimensionConverter and snaps
 * each value to the pixel grid. It then replaces the path's elements with one move and one
 * vertical line. This class changes only the caret's shape and colour; it does not start or stop
 * its blinking.
 */
package com.brinotia.scell.integration.input;

import com.brinotia.scell.integration.utils.FXColorUtils;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.geometry.CaretPosition;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.RenderOutput;
import com.brinotia.scomponents.services.render.TextRenderer;

import java.util.List;

import javafx.scene.shape.MoveTo;
import javafx.scene.shape.VLineTo;

/**
 * Text renderer that delegates drawing to an output device and draws the caret as a JavaFX path.
 */
public class JFXTextEditorOutputDevice implements TextRenderer {
    private final JFXCaret caret;

    /**
     * Open to subclasses; drawCaret uses it through ptToPx for every caret coordinate.
     */
    protected final DimensionConverter converter;

    private final RenderOutput outputDevice;

    public JFXTextEditorOutputDevice(DimensionConverter converter, JFXCaret caret, RenderOutput outputDevice) {
        this.caret = caret;
        this.converter = converter;
        this.outputDevice = outputDevice;
    }

    @Override
    public void clear() {
        outputDevice.clear();
    }

    @Override
    public void drawRect(Border2 rectangle, ARGB borderColor) {
        outputDevice.drawRect(rectangle, borderColor);
    }


    @Override
    public void drawText(List<TextStyle> fragments) {
        outputDevice.drawText(fragments);
    }

    /**
     * Draws the caret as a vertical line from its top to its bottom.
     */
    @Override
    public void drawCaret(CaretPosition caretPosition, ARGB color) {
        MoveTo start = new MoveTo();
        start.setX(FXUtils.snap(ptToPx(caretPosition.x)));
        start.setY(FXUtils.snap(ptToPx(caretPosition.y)));

        VLineTo end = new VLineTo();
        // VLineTo keeps the x of the preceding MoveTo, so the segment is vertical at the caret's
        // x.
        end.setY(FXUtils.snap(ptToPx(caretPosition.getBottom())));

        // Fill and stroke get the same converted colour, so the one-segment path shows in that
        // colour.
        caret.setFill(FXColorUtils.jtpColor2fxColor(color));
        caret.setStroke(FXColorUtils.jtpColor2fxColor(color));
        // Clearing first makes each call draw only the latest caret and not add another segment to
        // the path.
        caret.getElements().clear();
        caret.getElements().add(start);
        caret.getElements().add(end);
    }

    /**
     * Converts points to pixels.
     */
    private double ptToPx(double value) {
        // No rounding is done here; the caller snaps the result to the pixel grid.
        return converter.convert(value);
    }
}
