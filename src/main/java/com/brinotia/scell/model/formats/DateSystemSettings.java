package com.brinotia.scell.model.formats;

/**
 * The date system of the application: dates count from 1900 unless the 1904 system is switched on.
 */
public final class DateSystemSettings {

    /**
     * One process-wide switch for every workbook. It is volatile so a change made on one thread is
     * seen by readers on others.
     */
    private static volatile boolean date1904;

    private DateSystemSettings() {
    }

    public static boolean isDate1904() {
        return date1904;
    }

    /** Whether the 1904 date system is in use instead of the default 1900 one. */
    public static boolean isDateSystemSwitched() {
        return date1904;
    }

    public static void setUse1904DateSystem(boolean use1904) {
        date1904 = use1904;
    }
}
