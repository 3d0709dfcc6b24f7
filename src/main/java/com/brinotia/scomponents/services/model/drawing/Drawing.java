package com.brinotia.scomponents.services.model.drawing;

/**
 * A shape that is drawn on the sheet (picture, chart, kept unsupported drawing).
 */
public abstract class Drawing extends Shape {

    protected Drawing(DrawingId id, String name, Geometry geometry) {
        super(id, name, geometry);
    }

    /**
     * Built from the geometry on each call, so it follows withGeometry copies.
     */
    public PictureTransform getTransform() {
        return PictureTransform.of(getGeometry());
    }

    @Override
    public abstract Drawing withGeometry(Geometry geometry);
}
