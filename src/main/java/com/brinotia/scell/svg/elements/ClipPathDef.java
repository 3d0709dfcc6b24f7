/*
 * Builds a clipPath definition that holds a single shape, which setShape both records and appends
 * as a child.
 */
package com.brinotia.scell.svg.elements;

import com.brinotia.scell.svg.entities.Definition;
import com.brinotia.scell.svg.entities.SvgShape;

/**
 * A clip path made of one shape.
 */
public class ClipPathDef extends Definition {
    private SvgShape shape;

    public ClipPathDef() {
        super("clipPath");
    }

    public void setShape(SvgShape shape) {
        // A second call throws, so the clip path never gets two shapes.
        if (this.shape != null) {
            throw new IllegalStateException("The clip path already has its shape");
        }
        this.shape = shape;
        addChild(shape);
    }
}
