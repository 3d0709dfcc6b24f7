package com.brinotia.scell.io.errors;

import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Locale;

/**
 * Error values as written in xlsx cells (t="e"), such as "#DIV/0!" or "#N/A".
 */
public final class ErrorCodes {
    private ErrorCodes() {
    }

    /**
     * The error of a cell value; "#GETTING_DATA" and other codes the model has no error for read as #VALUE!.
     */
    public static ErrorType fromOox(String code) {
        // Null and unknown codes both read as #VALUE!, never as null.
        if (code == null)
            return ErrorType.VALUE;
        // Trimmed and upper-cased with ROOT, so "#n/a " matches "#N/A" in any default locale.
        String c = code.trim().toUpperCase(Locale.ROOT);
        for (ErrorType type : ErrorType.values()) {
            if (type.getText().equals(c))
                return type;
        }
        return ErrorType.VALUE;
    }

    /**
     * type must not be null.
     */
    public static String toOox(ErrorType type) {
        return type.getText();
    }
}
