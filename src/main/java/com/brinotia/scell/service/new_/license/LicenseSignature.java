package com.brinotia.scell.service.new_.license;

import com.brinotia.common.api.utils.helper.license.LicenseSignatureException;

/**
 * Verifies licence signatures. This build holds no public key to verify them with, so no signature verifies.
 */
final class LicenseSignature {
    private LicenseSignature() {
    }

    /**
     * Every call ends in an exception. The null and empty check only decides which message the
     * caller sees.
     */
    static void verify(String data, String signature) throws LicenseSignatureException {
        if (data == null || data.isEmpty() || signature == null || signature.isEmpty()) {
            throw new LicenseSignatureException("The licence has no data or no signature");
        }
        throw new LicenseSignatureException("No public key is available to verify the licence signature");
    }
}
