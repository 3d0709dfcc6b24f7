package com.brinotia.scell.svg.elements;

import com.brinotia.scell.svg.attr.ClipPathAttribute;
import com.brinotia.scell.svg.entities.SvgElement;

/**
 * A group (g) of elements, optionally clipped by a clip path.
 */
public class ElementGroup extends SvgElement {
    public ElementGroup() {
        super("g");
    }

    public void add(SvgElement element) {
        addChild(element);
    }

    /**
     * This is the id of a ClipPathDef in the document's defs.
     */
    public void setClipPath(String clipPathId) {
        setAttribute(new ClipPathAttribute(clipPathId));
    }
}
