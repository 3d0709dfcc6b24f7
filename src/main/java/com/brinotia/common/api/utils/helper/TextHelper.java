package com.brinotia.common.api.utils.helper;

public final class TextHelper {
    private TextHelper() {
    }

    /**
     * Prepares a cell text for measuring: null becomes empty, tabs become spaces and line breaks are dropped
     * from the end so that a trailing break does not add an empty line.
     */
    public static String prepareText(String text) {
        if (text == null) {
            return "";
        }
        // Tabs become single spaces, so the character count stays the same.
        String result = text.replace('\t', ' ');
        int end = result.length();
        // Only trailing breaks are removed. "a\r\n\r\n" becomes "a", and breaks inside the text
        // stay.
        while (end > 0 && (result.charAt(end - 1) == '\n' || result.charAt(end - 1) == '\r')) {
            end--;
        }
        return result.substring(0, end);
    }
}
