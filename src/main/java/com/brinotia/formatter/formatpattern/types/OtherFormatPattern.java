/*
 * Holds one text pattern that pairs FormatType.TEXT with the code "@". Its getters return the
 * values fixed in the constructor.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.formatter.FormatType;

public enum OtherFormatPattern implements FormatPattern {

    TEXT(
            FormatType.TEXT,
            "@"
    );

    private final FormatType type;
    private final String formatCode;

    OtherFormatPattern(FormatType type, String formatCode) {
        this.type = type;
        this.formatCode = formatCode;
    }

    @Override
    public FormatType getFormatType() {
        return this.type;
    }

    @Override
    public String getFormatCode() {
        return this.formatCode;
    }

}
