package com.brinotia.scell.svg.entities;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats the values written into an SVG document: numbers with a bounded number of decimals and no
 * exponent, colours as #rrggbb, and text escaped for XML.
 */
public class SvgFormatter {
    private final int maxDecimals;

    public SvgFormatter(int maxDecimals) {
        // Zero is allowed and writes whole numbers only.
        if (maxDecimals < 0) {
            throw new IllegalArgumentException("maxDecimals < 0: " + maxDecimals);
        }
        this.maxDecimals = maxDecimals;
    }

    public int getMaxDecimals() {
        return maxDecimals;
    }

    public CharSequence formatNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // SVG has no NaN or infinity, so they are written as 0.
            return "0";
        }
        // BigDecimal.valueOf goes through Double.toString, so 1.005 rounds HALF_UP to 1.01 at two
        // decimals. Stripping zeros turns 2.50 into 2.5.
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(maxDecimals, RoundingMode.HALF_UP).stripTrailingZeros();
        // A value that rounds to zero, such as -0.0004 at three decimals, is written as plain 0.
        if (rounded.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponents: 100 is written as "100", not "1E+2".
        return rounded.toPlainString();
    }

    /** The RGB part of an ARGB colour as #rrggbb. */
    public String formatColor(int argb) {
        // Alpha is dropped: 0x80FF0000 gives "#ff0000".
        return String.format("#%06x", argb & 0xFFFFFF);
    }

    /** Text escaped for an XML element's content or a double-quoted attribute value. */
    public String escape(String text) {
        // Null text is written as an empty string.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:
                    // XML 1.0 does not allow these control characters, so each becomes a space.
                    // Tab, newline and carriage return are kept.
                    if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
                        sb.append(' ');
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
