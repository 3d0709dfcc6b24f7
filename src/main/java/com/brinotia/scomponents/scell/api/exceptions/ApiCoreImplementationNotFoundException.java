package com.brinotia.scomponents.scell.api.exceptions;

/**
 * No SCell API core implementation is on the class path.
 */
public class ApiCoreImplementationNotFoundException extends RuntimeException {
    /**
     * Carries a message only; no cause is attached.
     */
    public ApiCoreImplementationNotFoundException(String message) {
        super(message);
    }
}
