package com.brinotia.scomponents.helper;

public final class TextUtils {
    private TextUtils() {
    }

    /** Non-overlapping occurrences of the part in the text; 0 when either is null or the part is empty. */
    public static int countOccurrences(String text, String part) {
        if (text == null || part == null || part.isEmpty()) {
            return 0;
        }
        int count = 0;
        int from = 0;
        while ((from = text.indexOf(part, from)) >= 0) {
            count++;
            // Search resumes after the match, so "aa" occurs twice in "aaaa", not three times.
            from += part.length();
        }
        return count;
    }
}
