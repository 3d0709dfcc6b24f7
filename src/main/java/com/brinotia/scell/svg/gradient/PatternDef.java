/*
 * Builds a pattern paint server whose child elements form one tile; patternUnits chooses whether
 * the tile's width and height are in user space or relative to the painted object's bounding box.
 */
package com.brinotia.scell.svg.gradient;

import com.brinotia.scell.svg.entities.PaintServer;
import com.brinotia.scell.svg.entities.SvgElement;
import com.brinotia.scell.svg.entities.SvgUnit;

/**
 * A pattern: a tile of elements repeated over the painted area.
 */
public class PatternDef extends PaintServer {
    public PatternDef() {
        super("pattern");
    }

    public void setPatternUnits(SystemCoordinateUnits units) {
        setAttribute("patternUnits", units.getSvgValue());
    }

    public void setWidth(double width, SvgUnit unit) {
        setLength("width", width, unit);
    }

    public void setHeight(double height, SvgUnit unit) {
        setLength("height", height, unit);
    }

    public void addElement(SvgElement element) {
        addChild(element);
    }
}
