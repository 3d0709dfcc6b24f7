package com.brinotia.scomponents.services.model.drawing;

import java.util.Objects;

/**
 * Content of an anchor: something with an id, a name and a geometry.
 */
public abstract class Shape {
    private final DrawingId id;
    private final String name;
    private final Geometry geometry;

    protected Shape(DrawingId id, String name, Geometry geometry) {
        // A missing id becomes id 0 and a missing geometry becomes Geometry.DEFAULT, so equals and
        // hashCode never see null in these two fields.
        this.id = id != null ? id : new DrawingId(0);
        this.name = name;
        this.geometry = geometry != null ? geometry : Geometry.DEFAULT;
    }

    public DrawingId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /** Rotation and flips of the shape. */
    public PictureTransform getTransform() {
        // Derived anew on each call, with the rotation rounded to whole degrees.
        return PictureTransform.of(geometry);
    }

    /**
     * A copy of this shape with another geometry.
     */
    public abstract Shape withGeometry(Geometry geometry);

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Classes must match exactly, so two different subclasses with the same fields are never
        // equal.
        if (o == null || getClass() != o.getClass())
            return false;
        Shape that = (Shape) o;
        // Name may be null, so it is compared with Objects.equals.
        return id.equals(that.id) && Objects.equals(name, that.name) && geometry.equals(that.geometry);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, geometry);
    }
}
