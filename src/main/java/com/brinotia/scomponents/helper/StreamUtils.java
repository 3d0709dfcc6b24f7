/*
 * Reads an input stream to its end into a byte array through a 4096-byte buffer.
 */
package com.brinotia.scomponents.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static final int BUFFER_SIZE = 4096;

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER_SIZE];
        // Loops until read returns -1. Zero-byte reads write nothing, and the stream is left open
        // for the caller.
        for (int result = 0; result != -1; ) {
            if ((result = inputStream.read(buf)) > 0) {
                bos.write(buf, 0, result);
            }
        }
        return bos.toByteArray();
    }
}
