/*
 * Wraps another shape renderer and converts each position and size argument from points to pixels
 * before forwarding the call. The converter is fetched once at construction and reused for every
 * call. Paints, stroke width, dash offset, dash pattern, cap, and the path and state calls pass
 * through unchanged.
 */
package com.brinotia.scell.integration.device.vector;

import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.svg.IShapeRenderer;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

/**
 * Delegate class that stores the original canvas and manages the conversion.
 */
public class ShapeRendererPixelDelegate implements IShapeRenderer {

    /**
     * Receives every call; this class keeps no state of its own beyond the converter.
     */
    private final IShapeRenderer delegate;
    private final DimensionConverter converter;

    public ShapeRendererPixelDelegate(IShapeRenderer delegate) {
        this.delegate = delegate;
        this.converter = DocumentHolder.getDimensionConverter();
    }

    @Override
    public void setStrokeWidth(double width) {
        // Stroke width is forwarded as given, without point-to-pixel conversion.
        delegate.setStrokeWidth(width);
    }

    @Override
    public void setStrokeColor(ARGB color) {
        delegate.setStrokeColor(color);
    }

    @Override
    public void setFillColor(ARGB color) {
        delegate.setFillColor(color);
    }

    /**
     * Sets fill pattern.
     *
     * @param fillPattern filled pattern
     */
    @Override
    public void setFillPattern(PatternStyleFill fillPattern) {
        delegate.setFillPattern(fillPattern);
    }

    /**
     * Sets fill gradient.
     *
     * @param fillGradient filled gradient
     */
    @Override
    public void setFillGradient(GradientStyleFill fillGradient) {
        delegate.setFillGradient(fillGradient);
    }

    /**
     * Sets stroke dash pattern offset.
     *
     * @param offset stroke dash pattern offset.
     */
    @Override
    public void setDashOffset(double offset) {
        // The dash offset, and below it the dash lengths, also pass through unconverted.
        delegate.setDashOffset(offset);
    }

    /**
     * Sets stroke dash pattern.
     *
     * @param dashPattern dash pattern
     */
    @Override
    public void setLineDashes(double[] dashPattern) {
        delegate.setLineDashes(dashPattern);
    }

    /**
     * Sets stroke line cap.
     *
     * @param cap line cap
     */
    @Override
    public void setLineCap(StrokeLineCap cap) {
        delegate.setLineCap(cap);
    }

    @Override
    public void fillRect(double x, double y, double width, double height) {
        // All four arguments are converted, width and height included, so the rectangle's size
        // scales along with its position.
        delegate.fillRect(ptToPixel(x), ptToPixel(y),
                ptToPixel(width), ptToPixel(height)
        );
    }

    @Override
    public void strokeRect(double x, double y, double width, double height) {
        delegate.strokeRect(ptToPixel(x), ptToPixel(y),
                ptToPixel(width), ptToPixel(height)
        );
    }

    @Override
    public void strokeLine(double startX, double startY, double endX, double endY) {
        delegate.strokeLine(
                ptToPixel(startX), ptToPixel(startY),
                ptToPixel(endX), ptToPixel(endY)
        );
    }

    @Override
    public void beginPath() {
        // Path and state calls carry no coordinates and are forwarded as is.
        delegate.beginPath();
    }

    @Override
    public void moveTo(double x, double y) {
        // Path points are converted one by one, so a shape built with moveTo and lineTo lands in
        // the same pixel space as fillRect.
        delegate.moveTo(ptToPixel(x), ptToPixel(y));
    }

    @Override
    public void lineTo(double x, double y) {
        delegate.lineTo(ptToPixel(x), ptToPixel(y));
    }

    @Override
    public void closePath() {
        delegate.closePath();
    }

    @Override
    public void fill() {
        delegate.fill();
    }

    @Override
    public void stroke() {
        delegate.stroke();
    }

    @Override
    public void drawImage(ImageData image, double x, double y, double width, double height) {
        // The image bytes are forwarded untouched; only the placement box is converted.
        delegate.drawImage(
                image, ptToPixel(x), ptToPixel(y),
                ptToPixel(width), ptToPixel(height)
        );
    }

    @Override
    public void save() {
        delegate.save();
    }

    @Override
    public void restore() {
        delegate.restore();
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    private double ptToPixel(double value) {
        // Every coordinate conversion in this class goes through this method.
        return converter.toPixels(value);
    }
}
