/*
 * Builds the root svg element. The SVG namespace is set at construction, width and height are set
 * as lengths, and children are appended in the order add is called.
 */
package com.brinotia.scell.svg.elements;

import com.brinotia.scell.svg.entities.SvgElement;
import com.brinotia.scell.svg.entities.SvgUnit;

/**
 * The root svg element of a document.
 */
public class Viewport extends SvgElement {
    public Viewport() {
        super("svg");
        setAttribute("xmlns", "http://www.w3.org/2000/svg");
    }

    public void setWidth(double width, SvgUnit unit) {
        setLength("width", width, unit);
    }

    public void setHeight(double height, SvgUnit unit) {
        setLength("height", height, unit);
    }

    public void add(SvgElement element) {
        addChild(element);
    }
}
