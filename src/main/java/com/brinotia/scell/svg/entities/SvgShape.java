/*
 * Sets a shape's fill, stroke and stroke width as attributes; fill and stroke share one helper
 * that keeps the paint's opacity attribute in step with the paint.
 */
package com.brinotia.scell.svg.entities;

import com.brinotia.scell.svg.attr.ConstantAttribute;
import com.brinotia.scell.svg.attr.ExpressionAttribute;

/**
 * A graphics element that is filled and stroked.
 */
public abstract class SvgShape extends SvgElement {
    protected SvgShape(String tag) {
        super(tag);
    }

    public void setFill(SvgPaint paint) {
        setPaint("fill", paint);
    }

    public void setStroke(SvgPaint paint) {
        setPaint("stroke", paint);
    }

    public void setStrokeWidth(double width, SvgUnit unit) {
        setLength("stroke-width", width, unit);
    }

    private void setPaint(String name, SvgPaint paint) {
        SvgPaint actual = paint == null ? NoPaint.INSTANCE : paint;
        setAttribute(new ExpressionAttribute(name, actual));
        double opacity = actual.getOpacity();
        // Opacity is kept to three decimals, so 0.12345 becomes round(123.45)/1000 = 0.123; at 1
        // or above the opacity attribute is removed, so none is left over from an earlier paint.
        if (opacity < 1.0) {
            setAttribute(new ConstantAttribute(name + "-opacity", String.valueOf(Math.round(opacity * 1000) / 1000.0)));
        } else {
            removeAttribute(name + "-opacity");
        }
    }
}
