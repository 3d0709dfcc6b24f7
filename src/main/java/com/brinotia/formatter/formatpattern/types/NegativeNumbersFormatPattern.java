/*
 * Maps the negative section of a number format code onto one of six styles, each holding a color
 * and whether parentheses and a minus sign are shown. parseFormat splits the code on the section
 * delimiter and checks the second section for the red marker, a minus and both parentheses. It
 * returns the constant whose flags match. Codes without exactly two sections, and flag
 * combinations that have no constant, fall back to NO_COLOR_WITH_MINUS.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.common.api.utils.A;
import com.brinotia.formatter.FormatType;
import com.brinotia.scomponents.helper.ARGB;

public enum NegativeNumbersFormatPattern implements FormatPattern, A {

    NO_COLOR_WITH_MINUS(ARGB.BLACK, false, true),
    RED_NO_MINUS(ARGB.RED, false, false),
    RED_WITH_MINUS(ARGB.RED, false, true),
    RED_PARENTHESIS_NO_MINUS(ARGB.RED, true, false),
    RED_PARENTHESIS_WITH_MINUS(ARGB.RED, true, true),
    NO_COLOR_PARENTHESIS_NO_MINUS(ARGB.BLACK, true, false),;

    public final ARGB color;
    public final Boolean setBraces;
    public final Boolean setMinus;

    public static NegativeNumbersFormatPattern DEFAULT = NO_COLOR_WITH_MINUS;

    public static final String NEGATIVE_PART_DELIMITER = ";";

    public static final String RED_COLOR_MARKER = "[Red]";

    public static final String LEFT_PARENTHESIS = "(";
    public static final String RIGHT_PARENTHESIS = ")";

    NegativeNumbersFormatPattern(ARGB color, final Boolean setBraces, final Boolean setMinus) {
        this.color = color;
        this.setBraces = setBraces;
        this.setMinus = setMinus;
    }

    @Override
    public FormatType getFormatType() {
        return FormatType.NUMBER;
    }

    @Override
    public String getFormatCode() {
        return null;
    }

    public static NegativeNumbersFormatPattern parseFormat(String format) {
        // String.split drops trailing empty strings, so "0;" gives one part and "0;-0;0" gives
        // three, and both return the fallback. A null format throws NullPointerException.
        final String[] parts = format.split(NEGATIVE_PART_DELIMITER);

        if(parts.length != 2) {
            return NO_COLOR_WITH_MINUS;
        }

        final String negativePart = parts[1];

        boolean hasMinus = negativePart.contains("-");
        boolean hasRed = negativePart.contains(RED_COLOR_MARKER);
        // Example: "#,##0;[Red](#,##0)" has the red marker and both parentheses but no minus, so
        // it returns RED_PARENTHESIS_NO_MINUS. The red test is case-sensitive.
        boolean hasParenthesis = negativePart.contains(LEFT_PARENTHESIS) && negativePart.contains(RIGHT_PARENTHESIS);

        if(!hasMinus && hasParenthesis && !hasRed) {
            return NO_COLOR_PARENTHESIS_NO_MINUS;
        }
        if(hasMinus && hasParenthesis && hasRed) {
            return RED_PARENTHESIS_WITH_MINUS;
        }
        if(!hasMinus && hasParenthesis && hasRed) {
            return RED_PARENTHESIS_NO_MINUS;
        }
        if(hasMinus && !hasParenthesis && hasRed) {
            return RED_WITH_MINUS;
        }
        if(!hasMinus && !hasParenthesis && hasRed) {
            return RED_NO_MINUS;
        }

        return NO_COLOR_WITH_MINUS;
    }
}
