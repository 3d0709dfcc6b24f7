package com.brinotia.scomponents.scell.api.exceptions;

/**
 * A workbook cannot be loaded; the cause tells why.
 */
public class LoadingContentException extends RuntimeException {
    public LoadingContentException(Throwable cause) {
        // Reuses the cause's message; a null cause gets a fixed one.
        super(cause == null ? "Cannot load the content" : cause.getMessage(), cause);
    }
}
