package com.brinotia.scomponents.services;

import java.time.temporal.TemporalAccessor;
import java.util.Locale;

/**
 * Service types that format dates.
 */
public final class DateFormatting {
    /**
     * Holds only nested service types and is never instantiated.
     */
    private DateFormatting() {
    }

    /**
     * Formats a date or time with a java.time pattern in a locale.
     */
    public interface Formatter {
        String format(TemporalAccessor dateTime, String pattern, Locale locale);
    }
}
