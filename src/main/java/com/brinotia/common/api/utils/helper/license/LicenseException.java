package com.brinotia.common.api.utils.helper.license;

/**
 * A licence cannot be read or used.
 */
public class LicenseException extends Exception {
    /**
     * This is a checked exception, so callers must handle every licence failure, subclasses
     * included.
     */
    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
