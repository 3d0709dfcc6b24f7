/*
 * Describes image bytes: one of five format types, a width, a height and the raw data.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.drawing;

public interface IImageSource {
    Type getType();

    double getWidth();

    double getHeight();

    byte[] getRawData();

    enum Type {
        BMP,
        JPEG,
        PNG,
        TIFF,
        GIF
    }
}
