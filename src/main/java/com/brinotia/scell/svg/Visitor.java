package com.brinotia.scell.svg;

import com.brinotia.scell.svg.entities.Definition;
import com.brinotia.scell.svg.entities.PaintServer;
import com.brinotia.scell.svg.entities.SvgNode;

/**
 * Generic visitor with one callback each for plain nodes, paint servers and definitions, each
 * returning TResult.
 */
public interface Visitor<TResult> {
    TResult visitNode(SvgNode node);

    TResult visitReference(PaintServer node);

    TResult visitDefinition(Definition node);
}
