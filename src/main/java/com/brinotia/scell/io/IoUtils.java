package com.brinotia.scell.io;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers for values read from xlsx parts.
 */
public final class IoUtils {
    // ST_Xstring escape of a character: _xHHHH_
    private static final Pattern XSTRING_ESCAPE = Pattern.compile("_x([0-9A-Fa-f]{4})_");

    private IoUtils() {
    }

    /**
     * A number format code as the formatter takes it: _xHHHH_ escapes decoded, an empty code is "General".
     */
    public static String normalizeFormatCode(String formatCode) {
        // A code of only whitespace also becomes "General".
        if (formatCode == null || formatCode.trim().isEmpty())
            return "General";
        return decodeXString(formatCode);
    }

    /** Decodes the _xHHHH_ escapes of an OOXML string; "_x005F_" escapes a literal underscore. */
    public static String decodeXString(String value) {
        // Without "_x" there is nothing to decode, and the same string is returned.
        if (value == null || value.indexOf("_x") < 0)
            return value;
        Matcher m = XSTRING_ESCAPE.matcher(value);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // Four hex digits always fit a char. For example "_x0041_" becomes 'A'.
            char c = (char) Integer.parseInt(m.group(1), 16);
            // quoteReplacement keeps a decoded '$' or '\' from being read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
