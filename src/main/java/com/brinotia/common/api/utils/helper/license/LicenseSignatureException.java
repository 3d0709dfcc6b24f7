/*
 * Signals that a licence signature failed to verify, optionally wrapping the cause; code catching
 * LicenseException also catches it.
 */
package com.brinotia.common.api.utils.helper.license;

/**
 * The licence signature does not verify.
 */
public class LicenseSignatureException extends LicenseException {
    public LicenseSignatureException(String message) {
        super(message);
    }

    public LicenseSignatureException(String message, Throwable cause) {
        super(message, cause);
    }
}
