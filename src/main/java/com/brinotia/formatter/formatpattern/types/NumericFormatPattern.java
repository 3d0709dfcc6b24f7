/*
 * Lists fixed numeric format codes, each tagged with its FormatType. The getters return what the
 * constructor stored, so a code's category never comes from parsing the string.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.formatter.FormatType;

public enum NumericFormatPattern implements FormatPattern {

    GENERAL(
            FormatType.GENERAL,
            "General"
    ),

    NUMBER
            (
                    FormatType.NUMBER,
                    "0;-0"
            ),

    NUMBER_PLACES(
            FormatType.NUMBER,
            "0.00;-0.00"
    ),

    NUMBER_SEPARATOR(
            FormatType.NUMBER,
            "#,##0;-#,##0"
    ),

    NUMBER_PLACES_SEPARATOR(
            FormatType.NUMBER,
            "#,##0.00;-#,##0.00"
    ),

    PERCENTAGE(
            FormatType.PERCENTAGE,
            "0%;-0%"
    ),

    /**
     * This code, like GENERAL and SCIENTIFIC_PLACES, has only one section.
     * NegativeNumbersFormatPattern.parseFormat therefore finds no second part and returns
     * NO_COLOR_WITH_MINUS for it.
     */
    PERCENTAGE_PLACES(
            FormatType.PERCENTAGE,
            "0.00%"
    ),

    SCIENTIFIC(
            FormatType.SCIENTIFIC,
            "0.E+00;-0.E+00"
    ),

    SCIENTIFIC_PLACES(
            FormatType.SCIENTIFIC,
            "0.00E+00"
    ),

    SCIENTIFIC_UNIQUE(
            FormatType.SCIENTIFIC,
            "##0.0E+00;-##0.0E+00"
    );

    private final FormatType type;
    private final String formatCode;

    NumericFormatPattern(FormatType type, String formatCode) {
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
