package com.brinotia.scell.io;

/**
 * A part of a workbook file could not be read.
 */
public class FileParsingException extends RuntimeException {

    public FileParsingException(String message) {
        super(message);
    }

    /**
     * The cause is kept, so the underlying stack trace stays reachable.
     */
    public FileParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
