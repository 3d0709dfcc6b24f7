/*
 * Holds any format code together with its format type, and compares by those two values.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.formatter.FormatType;

public class CustomFormatPattern implements FormatPattern {
    private final FormatType formatType;
    private final String formatCode;

    /**
     * Both arguments are required; a null one raises IllegalArgumentException carrying the missing
     * argument's name.
     */
    public CustomFormatPattern(FormatType formatType, String formatCode) {
        if (formatType == null) {
            throw new IllegalArgumentException("formatType");
        } else if (formatCode == null) {
            throw new IllegalArgumentException("formatCode");
        } else {
            this.formatType = formatType;
            this.formatCode = formatCode;
        }
    }

    public FormatType getFormatType() {
        return this.formatType;
    }

    public String getFormatCode() {
        return this.formatCode;
    }

    /**
     * Equal to any FormatPattern, enum constants included, that has the same code string and
     * format type.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof FormatPattern)) {
            return false;
        } else {
            FormatPattern formatPattern = (FormatPattern)obj;
            return this.formatCode.equals(formatPattern.getFormatCode()) && this.formatType == formatPattern.getFormatType();
        }
    }

    /**
     * Hashes the type's name rather than the enum object, so the value is the same on every run.
     */
    public int hashCode() {
        int result = 3;
        result = 31 * result + this.getFormatCode().hashCode();
        result = 31 * result + this.getFormatType().name().hashCode();
        return result;
    }
}
