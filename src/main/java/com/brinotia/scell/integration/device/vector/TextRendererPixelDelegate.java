/*
 * Wraps another Canvas2 and forwards every call to it. Length arguments (clip rectangle,
 * translation, font size and text box size) are first passed through the document's
 * DimensionConverter. Angles, colors, alignment, decoration flags and the text itself pass through
 * unchanged. The converter is looked up once, when the wrapper is constructed.
 */
package com.brinotia.scell.integration.device.vector;

import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.svg.Canvas2;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.DimensionConverter;

/**
 * Delegate to convert coordinates to pixel before rendering.
 */
public class TextRendererPixelDelegate implements Canvas2 {
    private final Canvas2 delegate;
    /**
     * Taken from DocumentHolder once in the constructor, so replacing the holder's converter later
     * does not affect an existing wrapper.
     */
    private final DimensionConverter dimensionsConverter;

    public TextRendererPixelDelegate(Canvas2 delegate) {
        this.delegate = delegate;
        this.dimensionsConverter = DocumentHolder.getDimensionConverter();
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

    @Override
    public void setClip(double x, double y, double width, double height) {
        // All four values are converted, so the clip's width and height scale by the same rule as
        // its position.
        delegate.setClip(ptToPixel(x), ptToPixel(y), ptToPixel(width), ptToPixel(height));
    }

    @Override
    public void translate(double x, double y) {
        delegate.translate(ptToPixel(x), ptToPixel(y));
    }

    @Override
    public void rotate(double angle) {
        // An angle is not a length, so it is forwarded without conversion.
        delegate.rotate(angle);
    }

    @Override
    public void setFont(Font font) {
        // the size is in points, as the text was measured and laid out
        delegate.setFont(Font.FontBuilder.fromFont(font).size(ptToPixel(font.getSize())).build());
    }

    @Override
    public void setFillColor(ARGB color) {
        delegate.setFillColor(color);
    }

    @Override
    public void setFontAlignment(FontAlignment alignment) {
        delegate.setFontAlignment(alignment);
    }

    @Override
    public void setTextSize(double width, double height) {
        // Both box dimensions are converted so that they match the converted font size set through
        // setFont.
        delegate.setTextSize(ptToPixel(width), ptToPixel(height));
    }

    @Override
    public void strike(boolean strikethrough) {
        delegate.strike(strikethrough);
    }

    @Override
    public void underline(Underline underline) {
        delegate.underline(underline);
    }

    @Override
    public void fillText(String text) {
        delegate.fillText(text);
    }

    /**
     * The single place where length arguments are converted; each overridden method that takes a
     * length calls it.
     */
    private double ptToPixel(double value) {
        return dimensionsConverter.convert(value);
    }
}
