/*
 * Writes one gradient stop: its offset as a length, and its colour split into an RGB hex value and
 * a separate opacity.
 */
package com.brinotia.scell.svg.gradient;

import com.brinotia.scell.svg.attr.ConstantAttribute;
import com.brinotia.scell.svg.entities.SolidColor;
import com.brinotia.scell.svg.entities.SvgElement;
import com.brinotia.scell.svg.entities.SvgUnit;

/**
 * A colour stop of an SVG gradient (not the model's gradient stop).
 */
public class GradientStop extends SvgElement {
    public GradientStop() {
        super("stop");
    }

    public void setOffset(double offset, SvgUnit unit) {
        setLength("offset", offset, unit);
    }

    public void setColor(SolidColor color) {
        // Only the low 24 bits are kept, so 0xFF336699 gives #336699; alpha goes into stop-opacity
        // instead, rounded to three decimals.
        setAttribute(new ConstantAttribute("stop-color", String.format("#%06x", color.getArgb() & 0xFFFFFF)));
        setAttribute(new ConstantAttribute("stop-opacity", String.valueOf(Math.round(color.getOpacity() * 1000) / 1000.0)));
    }
}
