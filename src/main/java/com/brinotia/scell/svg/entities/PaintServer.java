package com.brinotia.scell.svg.entities;

/**
 * A definition that fills or strokes shapes by reference: a gradient or a pattern.
 */
public abstract class PaintServer extends Definition {
    /**
     * Shapes refer to it through a PaintReference with its id.
     */
    protected PaintServer(String tag) {
        super(tag);
    }
}
