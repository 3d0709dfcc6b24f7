package com.brinotia.scomponents.services.model.drawing;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Raw bytes of an image with its format and pixel size. Equal images (same bytes) share one part when saved.
 */
public final class ImageData {
    private final byte[] data;
    private final ImageFormat format;
    private final int width;
    private final int height;
    private final int hash;
    private File path;

    public ImageData(byte[] data, ImageFormat format, int width, int height) {
        // Copied on the way in and in getData, so no caller can change the bytes behind the
        // precomputed hash.
        this.data = data.clone();
        this.format = format;
        this.width = width;
        this.height = height;
        // Computed once; it stays valid because the copied array is never modified.
        this.hash = Arrays.hashCode(this.data);
    }

    /**
     * Reads the format and the pixel size from the bytes; a size that can't be decoded is 0 x 0.
     */
    public static ImageData of(byte[] data) {
        // Width and height stay 0 when ImageIO has no reader for the bytes or decoding throws; the
        // format is detected separately, so undecodable PNG bytes still report PNG.
        int w = 0, h = 0;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image != null) {
                w = image.getWidth();
                h = image.getHeight();
            }
        } catch (IOException | RuntimeException ignored) {
            // size stays unknown
        }
        return new ImageData(data, ImageFormat.detect(data), w, h);
    }

    public byte[] getData() {
        return data.clone();
    }

    public byte[] getBytes() {
        return getData();
    }

    public ImageFormat getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A temporary file holding the bytes, created on first use.
     */
    public synchronized File getPath() {
        // Writes a new file if the old one was deleted; synchronized so concurrent callers do not
        // each create a file.
        if (path == null || !path.exists()) {
            try {
                File file = File.createTempFile("scell-image", "." + format.getExtension());
                // The temporary file is removed when the JVM exits.
                file.deleteOnExit();
                Files.write(file.toPath(), data);
                path = file;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ImageData))
            return false;
        ImageData that = (ImageData) o;
        // The cheap hash comparison comes first. Width, height and path take no part, so images
        // with the same format and bytes are equal.
        return hash == that.hash && format == that.format && Arrays.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
