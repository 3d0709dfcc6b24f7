/*
 * Unchecked exception whose only constructor sets a fixed business-license-required message.
 */
package com.brinotia.scomponents.api.exceptions;

public class BusinessLicenseRequiredException extends RuntimeException {
    public BusinessLicenseRequiredException() {
        super("Business license required");
    }
}
