/*
 * Builds a radialGradient paint server: the centre and radius are each set as a length with its
 * own unit, and stops are appended as children in call order.
 */
package com.brinotia.scell.svg.gradient;

import com.brinotia.scell.svg.entities.PaintServer;
import com.brinotia.scell.svg.entities.SvgUnit;

/**
 * A radial gradient around the centre (cx, cy) with radius r.
 */
public class RadialGradient2 extends PaintServer {
    public RadialGradient2() {
        super("radialGradient");
    }

    public void addStop(GradientStop stop) {
        addChild(stop);
    }

    public void setCx(double value, SvgUnit unit) {
        setLength("cx", value, unit);
    }

    public void setCy(double value, SvgUnit unit) {
        setLength("cy", value, unit);
    }

    public void setR(double value, SvgUnit unit) {
        setLength("r", value, unit);
    }
}
