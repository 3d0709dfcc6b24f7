/*
 * Immutable image source holding a type, width, height and its own copy of the image bytes. It can
 * be built either from model ImageData, whose format is mapped through ImageFormatConverter, or
 * from explicit values.
 */
package com.brinotia.scomponents.api.model.image;

import com.brinotia.scomponents.api.model.String.ImageFormatConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IImageSource;
import com.brinotia.scomponents.services.model.drawing.ImageData;

public class ImageSourceImpl implements IImageSource{

    private final IImageSource.Type type;
    private final double width;
    private final double height;
    private final byte[] rawData;

    public ImageSourceImpl(ImageData data) {
        this.type = ImageFormatConverter.toImageType(data.getFormat());
        this.width = data.getWidth();
        this.height = data.getHeight();
        // Cloning here, in the other constructor and in getRawData keeps the stored bytes
        // independent of caller arrays; a null byte array throws NullPointerException.
        this.rawData = data.getData().clone();
    }

    public ImageSourceImpl(IImageSource.Type type, double width, double height, byte[] data) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.rawData = data.clone();
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public byte[] getRawData() {
        return rawData.clone();
    }
}
