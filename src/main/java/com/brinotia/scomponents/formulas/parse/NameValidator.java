package com.brinotia.scomponents.formulas.parse;

import java.util.regex.Pattern;

/**
 * validate name rules in excel
 */
public class NameValidator {

    private static final Pattern LETTER_START = Pattern.compile("^[A-Za-z_]");

    private static final Pattern WHITESPACE = Pattern.compile("\\s");

    /**
     * This matches 1–3 letters and a row that does not start with 0, each optionally prefixed by
     * $. So "AB12" and "$A$1" are rejected as names, while "A0" and "ABCD1" pass.
     */
    private static final Pattern CELL_REF = Pattern.compile("^(\\$?[A-Za-z]{1,3}\\$?[1-9][0-9]*)$");

    private static final Pattern NAME_PATTERN = Pattern.compile("^[A-Za-z_][A-Za-z0-9._]*$");

    /**
     * Check name to neededRule
     *
     * @param name name
     * @return true if name is validated by neededRule name
     */
    public static boolean isValidName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }

        // The cheaper checks run first, and NAME_PATTERN makes the final decision. "Sales.Q1" is
        // valid; "1abc", "my name" and "A1" are not.
        if (!LETTER_START.matcher(name).find()) {
            return false;
        }

        if (WHITESPACE.matcher(name).find()) {
            return false;
        }

        if (CELL_REF.matcher(name).matches()) {
            return false;
        }

        return NAME_PATTERN.matcher(name).matches();
    }
}
