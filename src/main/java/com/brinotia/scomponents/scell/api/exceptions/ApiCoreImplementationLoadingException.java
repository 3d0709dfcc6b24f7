package com.brinotia.scomponents.scell.api.exceptions;

/**
 * The SCell API core implementation cannot be loaded.
 */
public class ApiCoreImplementationLoadingException extends RuntimeException {
    /**
     * Carries a message only; no cause is attached.
     */
    public ApiCoreImplementationLoadingException(String message) {
        super(message);
    }
}
