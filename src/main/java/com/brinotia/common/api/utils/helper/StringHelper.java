package com.brinotia.common.api.utils.helper;

import java.util.Objects;

public final class StringHelper {
    private StringHelper() {
    }

    /**
     * True when the text is null, empty, or equal to the given value.
     */
    public static boolean isNullOrEqual(String text, String value) {
        // An empty text counts as a match even when value is not empty.
        return text == null || text.isEmpty() || Objects.equals(text, value);
    }
}
