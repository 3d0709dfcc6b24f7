/*
 * Pairs each image format with its MIME type: getFormat and getMimeType read from a constant, and
 * fromFormat finds the constant for a given format.
 */
package com.brinotia.scell.service.clipboard.html.reader.parser.image;

import com.brinotia.scomponents.services.model.drawing.ImageFormat;

/**
 * MIME types of the image formats.
 */
public enum HtmlImageMimeType {
    BMP(ImageFormat.BMP, "image/bmp"),
    JPEG(ImageFormat.JPG, "image/jpeg"),
    PNG(ImageFormat.PNG, "image/png"),
    TIFF(ImageFormat.TIFF, "image/tiff"),
    GIF(ImageFormat.GIF, "image/gif"),
    EMF(ImageFormat.EMF, "image/emf"),
    WMF(ImageFormat.WMF, "image/wmf"),
    UNKNOWN(ImageFormat.UNKNOWN, "application/octet-stream");

    private final ImageFormat format;
    private final String mimeType;

    HtmlImageMimeType(ImageFormat format, String mimeType) {
        this.format = format;
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public ImageFormat getFormat() {
        return format;
    }

    /**
     * Scans the constants in declaration order and returns the first with the same format; a
     * format without a constant, and null, both give UNKNOWN with the octet-stream type.
     */
    public static HtmlImageMimeType fromFormat(ImageFormat format) {
        for (HtmlImageMimeType type : values()) {
            if (type.format == format) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
