/*
 * Lists the predefined fraction format codes and recognises a code string as one of them, whether
 * or not the separating space is quoted.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.common.api.utils.EnumMarker;
import com.brinotia.formatter.FormatType;

import java.util.Optional;

public enum FractionFormatPattern implements FormatPattern, EnumMarker {
    ONE_DIGIT("#\" \"?/?"),
    TWO_DIGITS("#\" \"??/??"),
    THREE_DIGITS("#\" \"???/???"),
    HALVES("#\" \"?/2"),
    QUARTERS("#\" \"?/4"),
    EIGHTHS("#\" \"?/8"),
    SIXTEENTHS("#\" \"??/16"),
    TENTHS("#\" \"?/10"),
    HUNDREDTHS("#\" \"??/100");

    private final String formatCode;
    private final String noQuotedSpaceFormatCode;

    private FractionFormatPattern(String formatCode) {
        this.formatCode = formatCode;
        // Alternate spelling with the quoted space made plain, so #" "?/2 becomes # ?/2.
        this.noQuotedSpaceFormatCode = formatCode.replace("\" \"", " ");
    }

    public String getFormatCode() {
        return this.formatCode;
    }

    public FormatType getFormatType() {
        return FormatType.FRACTION;
    }

    /**
     * Matches exactly against either spelling. No two constants share a spelling, so at most one
     * can match, and null or an unknown code gives empty.
     */
    public static Optional<FractionFormatPattern> parse(String formatCode) {
        FractionFormatPattern[] patterns = values();
        int count = patterns.length;

        for (int index = 0; index < count; ++index) {
            FractionFormatPattern formatPattern = patterns[index];
            if (formatPattern.getFormatCode().equals(formatCode) || formatPattern.noQuotedSpaceFormatCode.equals(formatCode)) {
                return Optional.of(formatPattern);
            }
        }

        return Optional.empty();
    }

}
