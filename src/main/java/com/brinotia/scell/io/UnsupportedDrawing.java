package com.brinotia.scell.io;

import com.brinotia.scomponents.services.model.drawing.DrawingId;
import com.brinotia.scomponents.services.model.drawing.Geometry;

/**
 * A drawing the program can't show (shape, group, connector, ole object...): shown as a placeholder
 * and kept to be written back.
 */
public class UnsupportedDrawing extends IoShape {
    private final String kind;

    public UnsupportedDrawing(Object source, String kind, DrawingId id, String name, Geometry geometry) {
        super(source, id, name, geometry);
        this.kind = kind;
    }

    /** What the drawing is, for the placeholder's tooltip ("Shape", "Group"...). */
    public String getKind() {
        return kind;
    }

    /**
     * Source, kind, id and name are kept and only the geometry changes. The copy therefore still
     * writes back the same source element.
     */
    @Override
    public UnsupportedDrawing withGeometry(Geometry geometry) {
        return new UnsupportedDrawing(getSource(), kind, getId(), getName(), geometry);
    }
}
