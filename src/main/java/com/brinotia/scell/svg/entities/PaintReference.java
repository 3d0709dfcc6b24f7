package com.brinotia.scell.svg.entities;

import com.brinotia.scell.svg.attr.UrlReference;

/**
 * Paint by a paint server defined in the document: url(#id).
 */
public final class PaintReference implements SvgPaint {
    private final String id;

    /**
     * Give the id without a leading #. This is how Definition.setId stores it.
     */
    public PaintReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public CharSequence format(SvgFormatter formatter) {
        return new UrlReference(id).toCss(formatter);
    }
}
