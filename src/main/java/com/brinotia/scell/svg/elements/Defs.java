package com.brinotia.scell.svg.elements;

import com.brinotia.scell.svg.entities.Definition;
import com.brinotia.scell.svg.entities.SvgElement;

/**
 * The defs element: holds the clip paths and paint servers that other elements refer to.
 */
public class Defs extends SvgElement {
    public Defs() {
        super("defs");
    }

    /**
     * Definitions are written in the order added. Their ids come from Definition.setId, not from
     * here.
     */
    public void add(Definition definition) {
        addChild(definition);
    }
}
