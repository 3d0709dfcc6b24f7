package com.brinotia.common.api.utils.helper.license;

/**
 * The licence data is missing or malformed.
 */
public class LicenseFormatException extends LicenseException {
    /**
     * Carries a message only; no underlying cause is kept.
     */
    public LicenseFormatException(String message) {
        super(message);
    }
}
