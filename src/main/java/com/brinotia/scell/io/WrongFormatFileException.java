package com.brinotia.scell.io;

/**
 * The file is not a workbook this reader understands (not an xlsx package, or a broken one).
 */
public class WrongFormatFileException extends RuntimeException {

    public WrongFormatFileException(String message) {
        super(message);
    }

    public WrongFormatFileException(String message, Throwable cause) {
        // The cause is kept, so the underlying failure stays reachable.
        super(message, cause);
    }
}
