package com.brinotia.scomponents.common.core.utils.lack;

import java.io.IOException;
import java.io.InputStream;

/**
 * Conversions missing from older Java versions.
 */
public final class JavaConvertor {
    private JavaConvertor() {
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] toByteArray(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            // The try-with-resources closes the stream even when reading fails.
            return in.readAllBytes();
        }
    }
}
