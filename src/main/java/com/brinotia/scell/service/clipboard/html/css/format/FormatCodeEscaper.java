package com.brinotia.scell.service.clipboard.html.css.format;

/**
 * Escapes a number format code for a double-quoted CSS string (mso-number-format): backslashes and
 * double quotes get a backslash, line breaks become CSS escapes.
 */
public final class FormatCodeEscaper {
    private FormatCodeEscaper() {
    }

    public static String escape(String formatCode) {
        if (formatCode == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(formatCode.length() + 8);
        for (int i = 0; i < formatCode.length(); i++) {
            char c = formatCode.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                // CSS escape for a line feed; the space ends the hex code, so a following digit is
                // not read into it.
                case '\n': sb.append("\\a "); break;
                // Dropped, so "\r\n" gives one line break.
                case '\r': break;
                default: sb.append(c);
            }
        }
        // Example: 0.00"kg" becomes 0.00\"kg\".
        return sb.toString();
    }
}
