/*
 * Builds an image element whose position and size are set as lengths in a chosen unit. Its href
 * carries the image bytes inline as base64, so the document needs no separate image file.
 */
package com.brinotia.scell.svg.elements;

import com.brinotia.scell.svg.entities.SvgElement;
import com.brinotia.scell.svg.entities.SvgUnit;
import com.brinotia.scomponents.services.model.drawing.ImageData;

import java.util.Base64;

/**
 * An image embedded as a data URI.
 */
public class ImageElement extends SvgElement {
    public ImageElement() {
        super("image");
        // With "none", the image is stretched to fill the given width and height instead of
        // keeping its aspect ratio.
        setAttribute("preserveAspectRatio", "none");
    }

    public void setX(double x, SvgUnit unit) {
        setLength("x", x, unit);
    }

    public void setY(double y, SvgUnit unit) {
        setLength("y", y, unit);
    }

    public void setWidth(double width, SvgUnit unit) {
        setLength("width", width, unit);
    }

    public void setHeight(double height, SvgUnit unit) {
        setLength("height", height, unit);
    }

    public void setImage(ImageData image) {
        String uri = "data:image/" + image.getFormat().getExtension() + ";base64,"
                + Base64.getEncoder().encodeToString(image.getBytes());
        setAttribute("href", uri);
    }
}
