/*
 * Image formats, each with the file extension used for it; detect picks one from an image's
 * leading bytes and fromName from a file name or content type, and both fall back to UNKNOWN.
 */
package com.brinotia.scomponents.services.model.drawing;

import java.util.Locale;

public enum ImageFormat {
    BMP("bmp"),
    JPG("jpeg"),
    PNG("png"),
    TIFF("tiff"),
    GIF("gif"),
    EMF("emf"),
    WMF("wmf"),
    UNKNOWN("bin");

    /**
     * Extension without the dot; ImageData appends it after a dot to its temporary file names.
     */
    private final String extension;

    ImageFormat(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Detects the format from the leading bytes of the image.
     */
    public static ImageFormat detect(byte[] data) {
        // Null input or fewer than four bytes cannot be tested, so it is UNKNOWN.
        if (data == null || data.length < 4)
            return UNKNOWN;
        // Masking with 0xff turns Java's signed bytes into 0 to 255, so constants above 127 can
        // match.
        int b0 = data[0] & 0xff, b1 = data[1] & 0xff, b2 = data[2] & 0xff, b3 = data[3] & 0xff;
        // Tests run in this order, and the first match wins.
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G')
            return PNG;
        if (b0 == 0xff && b1 == 0xd8)
            return JPG;
        if (b0 == 'G' && b1 == 'I' && b2 == 'F')
            return GIF;
        if (b0 == 'B' && b1 == 'M')
            return BMP;
        if ((b0 == 'I' && b1 == 'I' && b2 == 42) || (b0 == 'M' && b1 == 'M' && b3 == 42))
            return TIFF;
        if (b0 == 1 && b1 == 0 && b2 == 0 && b3 == 0)
            return EMF;
        if ((b0 == 0xd7 && b1 == 0xcd && b2 == 0xc6 && b3 == 0x9a) || (b0 == 1 && b1 == 0 && b2 == 9 && b3 == 0))
            return WMF;
        return UNKNOWN;
    }

    /**
     * Format by file extension or content type suffix ("png", "image/jpeg", ...).
     */
    public static ImageFormat fromName(String name) {
        if (name == null)
            return UNKNOWN;
        String n = name.toLowerCase(Locale.ROOT);
        // Keeps the text after whichever of '.' or '/' comes last: "image/jpeg" gives "jpeg",
        // "Photo.PNG" gives "png", and a bare "gif" (index -1) is used whole.
        int idx = Math.max(n.lastIndexOf('.'), n.lastIndexOf('/'));
        n = n.substring(idx + 1);
        switch (n) {
            case "png": return PNG;
            case "jpg":
            case "jpeg": return JPG;
            case "gif": return GIF;
            case "bmp": return BMP;
            case "tif":
            case "tiff": return TIFF;
            case "emf":
            case "x-emf": return EMF;
            case "wmf":
            case "x-wmf": return WMF;
            default: return UNKNOWN;
        }
    }
}
