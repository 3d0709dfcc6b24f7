package com.brinotia.scell.model.io;

/**
 * Thrown when an input file cannot be read into the model.
 */
public class InputException extends RuntimeException {

    public InputException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, so the underlying error stays in the stack trace.
     */
    public InputException(String message, Throwable cause) {
        super(message, cause);
    }
}
