package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.services.model.SerializableObject;

/**
 * Spreadsheet error kinds, with their text and their ERROR.TYPE index.
 */
public enum ErrorType implements SerializableObject {
    /**
     * Indexes follow ERROR.TYPE, from 1 for #NULL! to 7 for #N/A. Keep these values when adding
     * kinds.
     */
    NULL("#NULL!", 1),
    DIV0("#DIV/0!", 2),
    VALUE("#VALUE!", 3),
    REF("#REF!", 4),
    NAME("#NAME?", 5),
    NUM("#NUM!", 6),
    NA("#N/A", 7);

    private final String text;
    private final int typeIndex;

    ErrorType(String text, int typeIndex) {
        this.text = text;
        this.typeIndex = typeIndex;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public String getText() {
        return text;
    }

    /**
     * @return the error kind the formula engine works with
     */
    public ErrorType getFormulasErrorType() {
        return this;
    }

    /**
     * @param text error text such as "#DIV/0!" (case-insensitive) or the constant name
     * @throws IllegalArgumentException if the text names no error
     */
    public static ErrorType getByString(String text) {
        if (text != null) {
            for (ErrorType type : values()) {
                // The input is trimmed and compared without case against both the text and the
                // constant name, so " #div/0! " and "div0" both give DIV0.
                if (type.text.equalsIgnoreCase(text.trim()) || type.name().equalsIgnoreCase(text.trim())) {
                    return type;
                }
            }
        }
        // Null input also ends here.
        throw new IllegalArgumentException("Unknown error: " + text);
    }

    /**
     * Gives the error text, not the constant name.
     */
    @Override
    public String toString() {
        return text;
    }
}
