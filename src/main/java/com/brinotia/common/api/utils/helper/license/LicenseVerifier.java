package com.brinotia.common.api.utils.helper.license;

/**
 * Checks a licence's signature and reads its data.
 */
public interface LicenseVerifier {

    LicenseInfo parse(String data) throws LicenseFormatException;

    /**
     * Returns normally only when the signature matches; a mismatch is reported through the
     * exception.
     */
    void verifySignature(String data, String signature) throws LicenseSignatureException;
}
