package com.brinotia.scomponents.scell.api.exceptions;

/**
 * The workbook is encrypted and no password was given.
 */
public class PasswordRequiredException extends RuntimeException {
    /**
     * Fixed message and no cause; callers tell this case by type.
     */
    public PasswordRequiredException() {
        super("The file is protected with a password");
    }
}
