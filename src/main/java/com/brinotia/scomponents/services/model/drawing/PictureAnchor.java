/*
 * Immutable picture drawing that pairs a required image with the id, name and geometry kept by
 * Drawing; changing the geometry yields a new instance.
 */
package com.brinotia.scomponents.services.model.drawing;

import java.util.Objects;

/**
 * A picture drawing: the image shown inside an anchor.
 */
public class PictureAnchor extends Drawing {
    private final ImageData image;

    public PictureAnchor(ImageData image, DrawingId id, String name) {
        this(image, id, name, null);
    }

    public PictureAnchor(ImageData image, DrawingId id, String name, Geometry geometry) {
        super(id, name, geometry);
        // A null image fails here with a NullPointerException, so image is never null in equals or
        // hashCode.
        this.image = Objects.requireNonNull(image, "image");
    }

    public ImageData getImage() {
        return image;
    }

    public ImageData getPicture() {
        return image;
    }

    @Override
    public PictureAnchor withGeometry(Geometry geometry) {
        return new PictureAnchor(image, getId(), getName(), geometry);
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals returns true, so it relies on that check having
        // rejected objects of other classes.
        return super.equals(o) && image.equals(((PictureAnchor) o).image);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + image.hashCode();
    }
}
