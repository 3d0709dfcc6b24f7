/*
 * Implements IShapeRenderer by forwarding each call to a JavaFX GraphicsContext. Model colours,
 * pattern and gradient fills, and line caps are converted to JavaFX types through ConverterHelper.
 * The context keeps stroke, fill, dash and cap settings between calls, so each setter affects
 * every later draw until it is changed or undone by restore. clear repaints the whole canvas with
 * the background paint.
 */
package com.brinotia.scell.integration.device.canvas;

import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scell.svg.IShapeRenderer;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class JFX2DCanvasShapeRenderer implements IShapeRenderer {

    private final GraphicsContext gc;
    /**
     * Paint used only by clear to cover the canvas.
     */
    private final Paint backgroundColor;

    public JFX2DCanvasShapeRenderer(GraphicsContext gc, Paint backgroundColor) {
        this.gc = gc;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setStrokeWidth(double width) {
        gc.setLineWidth(width);
    }

    @Override
    public void setStrokeColor(ARGB argb) {
        Color fxColor = ConverterHelper.getFXColor(argb);
        gc.setStroke(fxColor);
    }

    @Override
    public void setFillColor(ARGB argb) {
        Color fxColor = ConverterHelper.getFXColor(argb);
        gc.setFill(fxColor);
    }

    @Override
    public void setFillPattern(PatternStyleFill fill) {
        // Pattern and gradient fills replace the current fill paint in the same way a plain colour
        // does, so the last fill setter called wins.
        Paint paint = ConverterHelper.toFXPattern(fill);
        gc.setFill(paint);
    }

    @Override
    public void setFillGradient(GradientStyleFill fill) {
        Paint paint = ConverterHelper.toFXGradient(fill);
        gc.setFill(paint);
    }

    @Override
    public void drawImage(ImageData imageData, double x, double y, double w, double h) {
        // The bytes are decoded into a new Image on every call. ByteArrayInputStream.close has no
        // effect, but try-with-resources still requires handling its declared IOException, which
        // is rethrown unchecked.
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(imageData.getBytes())) {
            Image image = new Image(byteArrayInputStream);
            gc.drawImage(image, x, y, w, h);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setDashOffset(double offset) {
        gc.setLineDashOffset(offset);
    }

    @Override
    public void setLineDashes(double[] dashes) {
        gc.setLineDashes(dashes);
    }

    @Override
    public void setLineCap(StrokeLineCap cap) {
        // The renderer's StrokeLineCap is converted to the JavaFX one before it is set.
        gc.setLineCap(ConverterHelper.toFxLineCap(cap));
    }

    @Override
    public void fillRect(double x, double y, double w, double h) {
        gc.fillRect(x, y, w, h);
    }

    @Override
    public void strokeRect(double x, double y, double w, double h) {
        gc.strokeRect(x, y, w, h);
    }

    @Override
    public void strokeLine(double x1, double y1, double x2, double y2) {
        gc.strokeLine(x1, y1, x2, y2);
    }

    @Override
    public void beginPath() {
        gc.beginPath();
    }

    @Override
    public void moveTo(double x, double y) {
        gc.moveTo(x, y);
    }

    @Override
    public void lineTo(double x, double y) {
        gc.lineTo(x, y);
    }

    @Override
    public void closePath() {
        gc.closePath();
    }

    @Override
    public void fill() {
        gc.fill();
    }

    @Override
    public void stroke() {
        gc.stroke();
    }

    @Override
    public void save() {
        gc.save();
    }

    @Override
    public void restore() {
        gc.restore();
    }

    @Override
    public void clear() {
        // This leaves the context's fill set to the background, so callers must set a fill again
        // before filling shapes.
        gc.setFill(backgroundColor);
        // The canvas size is read on each call, so a resized canvas is fully covered.
        final double width = gc.getCanvas().getWidth();
        final double height = gc.getCanvas().getHeight();
        gc.fillRect(0, 0, width, height);
    }

}
