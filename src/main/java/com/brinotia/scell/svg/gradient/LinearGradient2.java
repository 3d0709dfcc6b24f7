/*
 * Builds a linearGradient paint server: each coordinate of the gradient vector is set as a length
 * with its own unit, and stops become child elements.
 */
package com.brinotia.scell.svg.gradient;

import com.brinotia.scell.svg.entities.PaintServer;
import com.brinotia.scell.svg.entities.SvgUnit;

/**
 * A linear gradient along the vector from (x1, y1) to (x2, y2).
 */
public class LinearGradient2 extends PaintServer {
    public LinearGradient2() {
        super("linearGradient");
    }

    /**
     * Stops are appended as children, so they appear in the output in the order they are added.
     */
    public void addStop(GradientStop stop) {
        addChild(stop);
    }

    public void setX1(double value, SvgUnit unit) {
        setLength("x1", value, unit);
    }

    public void setY1(double value, SvgUnit unit) {
        setLength("y1", value, unit);
    }

    public void setX2(double value, SvgUnit unit) {
        setLength("x2", value, unit);
    }

    public void setY2(double value, SvgUnit unit) {
        setLength("y2", value, unit);
    }
}
