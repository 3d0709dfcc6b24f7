package com.brinotia.scell.io;

import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.StyleDefaults;

/**
 * Rules of the xlsx format for what the writer puts into a stylesheet.
 */
public final class XlsxFormat {

    private XlsxFormat() {
    }

    /**
     * A format code as ST_Xstring stores it: characters XML can't hold are written _xHHHH_, and an
     * underscore that would read as such an escape is written _x005F_.
     */
    public static String escapeFormatCode(String formatCode) {
        if (formatCode == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(formatCode.length());
        for (int i = 0; i < formatCode.length(); i++) {
            char c = formatCode.charAt(i);
            // An underscore that already starts _xHHHH_ (x and hex digits in either case) would be
            // read back as an escape, so only the underscore is escaped and the rest is copied as
            // is: "_x0041_" becomes "_x005F_x0041_".
            if (c == '_' && formatCode.regionMatches(true, i, "_x", 0, 2)
                    && formatCode.length() >= i + 7 && formatCode.charAt(i + 6) == '_'
                    && formatCode.substring(i + 2, i + 6).matches("[0-9A-Fa-f]{4}")) {
                sb.append("_x005F_");
            } else if (c < 0x20 && c != '\t' && c != '\n' && c != '\r' || c == 0xFFFE || c == 0xFFFF) {
                sb.append(String.format("_x%04X_", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Whether the alignments are those of a cell without alignment (no alignment element is written). */
    public static boolean isDefault(Alignments alignments) {
        // Null counts as default. Any one non-default value (wrap, indent, rotation or an
        // alignment) makes the element necessary.
        return alignments == null
                || alignments.getHorizontal() == StyleDefaults.DEFAULT_HORIZONTAL_ALIGNMENT
                && alignments.getVertical() == StyleDefaults.DEFAULT_VERTICAL_ALIGNMENT
                && !alignments.isWrapText()
                && alignments.getIndent() == 0
                && alignments.getTextRotation() == 0;
    }
}
