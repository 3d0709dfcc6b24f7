package com.brinotia.scomponents.scell.api.impl.exceptions;

/**
 * Thrown where an operation has no implementation.
 */
public class NotImplementedException extends RuntimeException {

    public NotImplementedException() {
        // Creates the exception with no message and no cause.
        super();
    }

    /**
     * The message is passed unchanged to RuntimeException.
     */
    public NotImplementedException(final String s) {
        super(s);
    }
}
