/*
 * Resolves a numbered format id by checking this instance's overrides first, then one default
 * table shared by all instances and filled once at class load.
 */
package com.brinotia.formatter.translation;

import java.util.HashMap;
import java.util.Map;

public class NumberedFormatStorage {

    private static final Map<Integer, String> defaultNumberedFormats = new HashMap<>();

    private final Map<Integer, String> numberedFormats;

    static {
        NumberFormatsFiller.fillDefaults(defaultNumberedFormats);
    }

    public NumberedFormatStorage() {
        numberedFormats = new HashMap<>();
    }

    public void setValue(int i, String value) {
        numberedFormats.put(i, value);
    }

    /**
     * Returns null when neither map has the id. A null stored through setValue also falls through
     * to the default.
     */
    public String get(int numFmtId) {
        String format = numberedFormats.get(numFmtId);
        if(format == null) {
            format = defaultNumberedFormats.get(numFmtId);
        }
        return format;
    }
}
