package com.brinotia.scomponents.desktopspecific;

import com.brinotia.scomponents.services.DateFormatting;

import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Formats dates with java.time formatters, kept per pattern and locale.
 */
public class DesktopFormatter implements DateFormatting.Formatter {
    private final Map<String, DateTimeFormatter> formatters = new ConcurrentHashMap<>();

    @Override
    public String format(TemporalAccessor dateTime, String pattern, Locale locale) {
        Locale actual = locale == null ? Locale.getDefault() : locale;
        DateTimeFormatter formatter = formatters.computeIfAbsent(actual.toLanguageTag() + '\u0000' + pattern,
                key -> DateTimeFormatter.ofPattern(pattern, actual));
        return formatter.format(dateTime);
    }
}
