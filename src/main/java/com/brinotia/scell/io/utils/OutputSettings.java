package com.brinotia.scell.io.utils;

/**
 * Settings of the xlsx output: the XML parts are written indented when the system property
 * {@code scell.xlsx.formatted} is true (for reading the files written).
 */
public final class OutputSettings {

    public static final String FORMATTED_OUTPUT_PROPERTY = "scell.xlsx.formatted";

    /**
     * Null until setFormattedOutput is called; volatile so that other threads see the value set.
     */
    private static volatile Boolean formattedOutput;

    private OutputSettings() {
    }

    public static boolean isFormattedOutput() {
        Boolean value = formattedOutput;
        // A value set in code wins. Otherwise the property is read on every call, and it is true
        // only for "true" in any case.
        return value != null ? value : Boolean.getBoolean(FORMATTED_OUTPUT_PROPERTY);
    }

    public static void setFormattedOutput(boolean formatted) {
        formattedOutput = formatted;
    }
}
