/*
 * Carries the kind of password error and uses that kind's error text as the message, so callers
 * can either show the text or branch on the kind.
 */
package com.brinotia.scomponents.scell.api.exceptions;

import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IncorrectPasswordErrorKind;

/**
 * The password given for an encrypted workbook is refused.
 */
public class WrongPasswordException extends RuntimeException {
    private final IncorrectPasswordErrorKind errorKind;

    public WrongPasswordException(IncorrectPasswordErrorKind errorKind) {
        super(errorKind.getErrorText());
        this.errorKind = errorKind;
    }

    public IncorrectPasswordErrorKind getErrorKind() {
        return errorKind;
    }
}
