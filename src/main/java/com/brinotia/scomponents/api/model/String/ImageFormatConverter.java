/*
 * Maps a model image format to the API image type, with JPG becoming JPEG. Any format not listed
 * falls back to BMP, and a null format throws NullPointerException at the switch.
 */
package com.brinotia.scomponents.api.model.String;

import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IImageSource;
import com.brinotia.scomponents.services.model.drawing.ImageFormat;

public class ImageFormatConverter {
    public static IImageSource.Type toImageType(ImageFormat format) {
        switch (format) {
            case BMP:
                return IImageSource.Type.BMP;
            case JPG:
                return IImageSource.Type.JPEG;
            case PNG:
                return IImageSource.Type.PNG;
            case TIFF:
                return IImageSource.Type.TIFF;
            case GIF:
                return IImageSource.Type.GIF;
            default: return IImageSource.Type.BMP;
        }
    }
}
