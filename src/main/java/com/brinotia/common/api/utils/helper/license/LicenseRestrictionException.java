package com.brinotia.common.api.utils.helper.license;

/**
 * The licence does not allow the requested use.
 */
public class LicenseRestrictionException extends LicenseException {
    /**
     * Carries a message only, with no underlying cause.
     */
    public LicenseRestrictionException(String message) {
        super(message);
    }
}
