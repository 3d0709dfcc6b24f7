/*
 * Reports whether a byte array begins with the four-byte ZIP local file header signature.
 */
package com.brinotia.scell.service.handlers;

public final class ZipSignatureChecker {

    private static final byte[] zipLocalHeaderSignature = {0x50, 0x4B, 0x03, 0x04};

    private ZipSignatureChecker() {
    }

    /**
     * Arrays shorter than the signature give false, and only the first four bytes are compared.
     */
    public static boolean isZipArchive(byte[] bytes) {
        if (bytes.length < zipLocalHeaderSignature.length) {
            return false;
        }
        for (int i = 0; i < zipLocalHeaderSignature.length; i++) {
            if (bytes[i] != zipLocalHeaderSignature[i]) {
                return false;
            }
        }
        return true;
    }
}
