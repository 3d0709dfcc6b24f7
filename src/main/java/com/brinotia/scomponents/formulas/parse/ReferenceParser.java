/*
 * Splits a cross-sheet or cross-workbook reference prefix into workbook, first sheet and last
 * sheet. The text is trimmed, a trailing "!" and one pair of enclosing single quotes are removed,
 * every "[" is dropped and the first "]" splits off the workbook name. For example
 * "'[Book.xlsx]Jan:Mar'!" becomes workbook "Book.xlsx", start "Jan", end "Mar". Null input, a lone
 * quote and a "]" at the very start all give null.
 */
package com.brinotia.scomponents.formulas.parse;

import org.jetbrains.annotations.Nullable;

/**
 * Parse any external reference
 */
public final class ReferenceParser {

    private ReferenceParser() {
    }

    /**
     * Parse any reference
     *
     * @param ref reference
     * @return reference
     */
    public static ParsedReference parseReference(String ref) {
        if (ref == null) {
            return null;
        }

        String working = ref.trim();

        // Remove trailing separator (i.e. `Sheet'!` -> `Sheet'`)
        if (working.endsWith("!")) {
            working = working.substring(0, working.length() - 1).trim();
        }

        // string quotes
        if (working.startsWith("'") && working.endsWith("\'")) {
            // A single "'" both starts and ends with a quote, so a length of 1 reaches this check
            // and returns null.
            if (working.length() < 2) {
                return null;
            }

            working = working.substring(1, working.length() - 1);
        }

        // Split the parts
        String inBook = null;
        String inSheetRange = null;
        // Removing every "[" lets "[Book]Sheet" and "Book]Sheet" split the same way at the first
        // "]".
        String working2 = working.replaceAll("\\[", "");
        int idxBracket = working2.indexOf(']');
        if (idxBracket != -1) {
            // Only 0 can reach here, as in "]Sheet1", meaning an empty workbook name.
            if (idxBracket <= 0) {
                return null;
            }

            inBook = working2.substring(0, idxBracket);
            inSheetRange = working2.substring(idxBracket + 1);
        } else {
            inSheetRange = working2;
        }

        inSheetRange = inSheetRange.trim();
        String leftSheet = null;
        String rightSheet = null;
        // The limit of 2 splits only at the first colon, so "A:B:C" gives start "A" and end "B:C";
        // with no colon and empty text both sheets stay null.
        if (inSheetRange.contains(":")) {
            String[] sheets = inSheetRange.split(":", 2);
            leftSheet = sheets[0].trim();
            rightSheet = sheets[1].trim();
        } else if (!inSheetRange.isEmpty()) {
            leftSheet = inSheetRange;
        }

        return new ParsedReference(inBook, leftSheet, rightSheet);
    }

    /**
     * parsed reference
     */
    public static class ParsedReference {

        @Nullable
        public final String workbook;

        @Nullable
        public final String startSheet;

        @Nullable
        public final String endSheet;

        public ParsedReference(@Nullable String workbook, @Nullable String startSheet, @Nullable String endSheet) {
            this.workbook = workbook;
            this.startSheet = startSheet;
            this.endSheet = endSheet;
        }
    }
}
