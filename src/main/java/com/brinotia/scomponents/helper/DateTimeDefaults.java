package com.brinotia.scomponents.helper;

import java.time.LocalDateTime;

/**
 * Example: serial 61 is 1900-03-01, two days to January 1 plus 59.
 */
public final class DateTimeDefaults {
    /**
     * Day zero of spreadsheet date serials: serial 1 is 1900-01-01 counting the non-existent 1900-02-29,
     * so serials from March 1900 on are days since 1899-12-30.
     */
    public static final LocalDateTime baseDateTime = LocalDateTime.of(1899, 12, 30, 0, 0);

    private DateTimeDefaults() {
    }
}
