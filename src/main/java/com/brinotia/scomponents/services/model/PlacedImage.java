/*
 * Cell content holding a required image over a blank value with no formula. isImage is true and
 * isBlank is false, so the cell counts as having content even though its value is blank. Equality
 * and hash depend only on the image.
 */
package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.model.value.BlankValue;

import java.util.Objects;

/**
 * An image placed in a cell, fitted to the cell; the cell has no other value.
 */
public class PlacedImage extends CellContent<Object> {
    private static final long serialVersionUID = 2286472015981736046L;

    private final ImageData image;

    public PlacedImage(ImageData image) {
        super(BlankValue.getInstance());
        this.image = Objects.requireNonNull(image, "image");
    }

    public ImageData getImage() {
        return image;
    }

    @Override
    public boolean isImage() {
        return true;
    }

    @Override
    public boolean isBlank() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Only the image is compared, since the value is always blank and the formula always null
        // here.
        return o instanceof PlacedImage && image.equals(((PlacedImage) o).image);
    }

    @Override
    public int hashCode() {
        return image.hashCode();
    }

    @Override
    public String toString() {
        return "PlacedImage(" + image.getWidth() + "x" + image.getHeight() + ')';
    }
}
