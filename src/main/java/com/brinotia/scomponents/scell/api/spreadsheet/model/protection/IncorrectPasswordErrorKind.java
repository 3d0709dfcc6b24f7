/*
 * Each password error kind carries fixed message text, read through getErrorText.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.protection;

public enum IncorrectPasswordErrorKind {
    WRONG_PASSWORD("Cannot decode file: wrong password"),
    PASSWORD_STRING_CONTAINS_INCORRECT_SYMBOLS("Allowed symbols: a-z A-Z 0-9 !@#$%^&*)(+=-\""),
    /**
     * The limit in this message comes from Constants.PASSWORD_MAX_LENGTH, so the text says 255
     * symbols while that constant stays 255.
     */
    PASSWORD_STRING_TOO_LONG(String.format("Password length cannot be more than %d symbols", Constants.PASSWORD_MAX_LENGTH));

    private final String errorText;

    IncorrectPasswordErrorKind(String errorText) {
        this.errorText = errorText;
    }

    public String getErrorText() {
        return errorText;
    }

    public static final class Constants {
        public static final int PASSWORD_MAX_LENGTH = 255;

        /**
         * The private constructor stops the constants holder from being instantiated.
         */
        private Constants() {
        }
    }
}
