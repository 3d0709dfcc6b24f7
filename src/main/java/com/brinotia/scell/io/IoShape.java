package com.brinotia.scell.io;

import com.brinotia.scomponents.services.model.drawing.Drawing;
import com.brinotia.scomponents.services.model.drawing.DrawingId;
import com.brinotia.scomponents.services.model.drawing.Geometry;

/**
 * A drawing read from a file that keeps its source element (the docx4j anchor content),
 * so that it is written back unchanged apart from its position and transform.
 */
public abstract class IoShape extends Drawing {
    private final Object source;

    protected IoShape(Object source, DrawingId id, String name, Geometry geometry) {
        super(id, name, geometry);
        this.source = source;
    }

    /** The docx4j element read (CTShape, CTGroupShape, CTGraphicalObjectFrame, ...). */
    public Object getSource() {
        return source;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the superclass agrees and both hold the very same source object,
        // compared by identity rather than equals.
        return super.equals(o) && source == ((IoShape) o).source;
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the identity comparison in equals.
        return 31 * super.hashCode() + System.identityHashCode(source);
    }
}
