package com.brinotia.scell.integration.device.canvas;

import com.brinotia.scell.fx.font.FxFontConverter;
import com.brinotia.scell.integration.utils.DrawLineUtils;
import com.brinotia.scell.integration.utils.FXColorUtils;
import com.brinotia.scell.svg.Canvas2;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.geometry.LineSegment;

import java.util.LinkedList;
import java.util.List;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

/**
 * Canvas2 text renderer on a GraphicsContext. Per-text settings live in a RendererState stack that
 * is kept in step with gc.save()/gc.restore().
 */
public class JFX2DCanvasTextRenderer implements Canvas2 {

    private final GraphicsContext gc;
    // stack of states mirroring gc.save()/gc.restore(); the head is the current state
    private final LinkedList<RendererState> rendererStates;

    public JFX2DCanvasTextRenderer(GraphicsContext gc) {
        this.gc = gc;
        rendererStates = new LinkedList<>();
    }

    @Override
    public void save() {
        gc.save();
        // Every setter, fillText, strike and underline reads the head state. Without a prior save,
        // element() throws NoSuchElementException. A new state does not copy the outer state's
        // color or size.
        rendererStates.push(new RendererState());
    }

    @Override
    public void restore() {
        gc.restore();
        // With an empty stack, poll returns null instead of throwing.
        rendererStates.poll();
    }

    @Override
    public void clear() {
        // Drops the per-text states only. gc's saved states and the canvas pixels are untouched.
        rendererStates.clear();
    }

    @Override
    public void setClip(double x, double y, double width, double height) {
        // Intersects with any existing clip. Only restore undoes it.
        gc.beginPath();
        gc.rect(x, y, width, height);
        gc.clip();
    }

    @Override
    public void translate(double x, double y) {
        gc.translate(x, y);
    }

    @Override
    public void rotate(double angle) {
        gc.rotate(angle);
    }

    @Override
    public void setFont(Font font) {
        javafx.scene.text.Font fxFont = FxFontConverter.getInstance().toFxFont(font);

        // Skips setFont when an equal font is already current.
        if (!gc.getFont().equals(fxFont)) {
            gc.setFont(fxFont);
        }
    }

    @Override
    public void setFillColor(ARGB argb) {
        Color fontColor = FXColorUtils.jtpColor2fxColor(argb);
        gc.setFill(fontColor);
        rendererStates.element().fontColor = fontColor;
    }

    @Override
    public void setFontAlignment(FontAlignment alignment) {
        rendererStates.element().isSubSuper = alignment != FontAlignment.BASELINE;
    }

    @Override
    public void setTextSize(double width, double height) {
        RendererState state = rendererStates.element();
        state.textWidth = width;
        state.textHeight = height;
    }

    @Override
    public void fillText(String value) {
        if (rendererStates.element().isSubSuper) {
            // This scale stays on gc until restore. Any strike or underline drawn after it is
            // scaled as well.
            gc.scale(0.7, 0.7);
        }

        // Text is drawn at the origin, so its position comes from earlier translate and rotate
        // calls.
        gc.fillText(value, 0, 0);
    }

    @Override
    public void strike(boolean strike) {
        if (strike) {
            RendererState state = rendererStates.element();
            LineSegment line = DrawLineUtils.createStrike(state.textWidth, state.textHeight, 0, 0);
            gc.setStroke(state.fontColor);
            drawHorizontalLine(line, state.isSubSuper);
        }
    }

    @Override
    public void underline(Underline underline) {
        if (underline != Underline.NONE) {
            RendererState state = rendererStates.element();
            List<LineSegment> underlines = DrawLineUtils.createUnderlines(gc.getFont().getSize(), state.textWidth, state.textHeight, 0, 0);
            gc.setStroke(state.fontColor);

            for (LineSegment line : underlines) {
                drawHorizontalLine(line, state.isSubSuper);
            }
        }
    }

    private void drawHorizontalLine(LineSegment line, boolean subSuper) {
        // Dividing by 0.7 offsets the fillText scale. For example, 1.4 becomes 2, which renders as
        // 1.4. The two factors must stay equal.
        double lineWidth = subSuper ? (line.lineWidth / 0.7) : line.lineWidth;
        gc.setLineWidth(lineWidth);
        gc.strokeLine(line.x, line.y, line.getEndX(), line.y);
    }

    private static class RendererState {

        private Double textWidth;
        private Double textHeight;
        private Color fontColor;
        /**
         * Starts as false. The size fields stay null until setTextSize is called.
         */
        private Boolean isSubSuper = false;

    }

}
