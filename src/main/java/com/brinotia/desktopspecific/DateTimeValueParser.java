/*
 * Turns cell text into a date or time serial number by trying an ordered list of patterns until
 * one parses. The list is built once and kept in a static map. It holds spreadsheet date and time
 * format codes converted to java.time patterns, the default format locale's short, medium and full
 * date patterns, and two fixed date-time patterns. Each entry is tried strictly in the caller's
 * language, then in English. The parsed fields are completed into a LocalDateTime, converted by
 * the registered DateConverter, and paired with the stored format found for the entry's key.
 */
package com.brinotia.desktopspecific;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.formatpattern.types.DateFormatPattern;
import com.brinotia.formatter.formatpattern.types.FormatPattern;
import com.brinotia.formatter.formatpattern.types.TimeFormatPattern;
import com.brinotia.poi.DetectorsStorage;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.datetime.ValueParser;
import com.brinotia.scomponents.services.format.DateFormatUtils;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.model.value.FormattedValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.factory.GlobalValueFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Recognize date/time values
 */
public class DateTimeValueParser implements ValueParser {

    private static final GlobalValueFactory VALUE_FACTORY = GlobalValueFactory.getInstance();
    private static final DetectorsStorage DETECTORS_STORAGE = DetectorsStorage.INSTANCE;
    /**
     * Looked up from the service registry when the class loads, so a DateConverter must already be
     * registered by then.
     */
    private static final DateConverter FORMAT_SERVICE = ServiceRegistry.getInstance().findSupplier(DateConverter.class);

    /**
     * Maps the format code used to look up the result's format to the java.time pattern actually
     * parsed; insertion order is the try order, so earlier entries win when several accept the
     * same text.
     */
    private static LinkedHashMap<String, String> patterns;

    @Override
    public FormattedValue parseValue(String inputString, Language language) {

        String input = inputString.replaceAll("\\bMrz\\b", "Mär"); // alternative German abbreviation for March

        final Set<Map.Entry<String, String>> entries = getPatterns().entrySet();

        for (Map.Entry<String, String> entry : entries) {

            // Each caught exception, whether from an invalid pattern, text that doesn't parse, or
            // out-of-range fields, skips to the next entry; null is returned when none matches.
            try {
                // STRICT resolution rejects impossible values such as day 31 of a 30-day month
                // instead of adjusting them, so such text falls through to the next pattern.
                final DateTimeFormatter stringFormatter = DateTimeFormatter.ofPattern(entry.getValue(), language.getLocale()).withResolverStyle(ResolverStyle.STRICT);

                TemporalAccessor parsedValue;
                try {
                    parsedValue = stringFormatter.parse(input);
                } catch (DateTimeParseException e) {
                    // Retry with English month and day names on the raw input, with some month
                    // abbreviations rewritten; a failure here goes to the outer catch.
                    final DateTimeFormatter fmt = DateTimeFormatter.ofPattern(entry.getValue(), Language.EN.getLocale()).withResolverStyle(ResolverStyle.STRICT);
                    final String inputModded = inputString
                            .replaceAll("\\bMrz\\b", "Mar")
                            .replaceAll("\\bмар\\b", "Mar");
                    parsedValue = fmt.parse(inputModded);
                }

                final LocalDateTime dateTime = toLocalDateTime(parsedValue);

                double actual;
                // For a time pattern only the time of day is converted, so the date fields, which
                // the fallback filled with defaults, are ignored.
                if (DateFormatUtils.isTimeFormat(entry.getValue())) {
                    actual = FORMAT_SERVICE.toSerialTime(LocalTime.of(dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(), dateTime.getNano()));
                } else {
                    actual = FORMAT_SERVICE.toSerial(dateTime);
                }

                final NumericValue numericValue = VALUE_FACTORY.numericValue(actual);
                // The format is looked up by the map key turned back into a format code, in the
                // application locale rather than the parse language.
                return new FormattedValue(numericValue, DETECTORS_STORAGE.findFormat(Language.getApplicationLocale(), toFormatCode(entry.getKey())));
            } catch (IllegalArgumentException | DateTimeException | EvalException  | IndexOutOfBoundsException e) {
                // continue search
            }
        }

        return null;
    }

    /**
     * Completes parsed fields into a LocalDateTime: when LocalDateTime.from fails because date or
     * time fields are absent, missing parts default to the current year, January, day 1 and
     * midnight.
     */
    private static LocalDateTime toLocalDateTime(TemporalAccessor temporalAccessor) {
        LocalDateTime dateTime = null;
        try {
            dateTime = LocalDateTime.from(temporalAccessor);
        } catch (DateTimeException e) {
            // continue default init
        }

        final int currentYear = Year.now().getValue();
        int year = currentYear;
        // Under STRICT resolution a 'y' pattern gives a year-of-era that stays unresolved without
        // an era field, so the year may only be found under YEAR_OF_ERA.
        if (temporalAccessor.isSupported(ChronoField.YEAR)) {
            year = temporalAccessor.get(ChronoField.YEAR);
        } else if (temporalAccessor.isSupported(ChronoField.YEAR_OF_ERA)) {
            year = temporalAccessor.get(ChronoField.YEAR_OF_ERA);
        }

        int hour = getFieldOrDefault(temporalAccessor, ChronoField.HOUR_OF_DAY, -1);
        if (hour == -1) {
            hour = getFieldOrDefault(temporalAccessor, ChronoField.HOUR_OF_AMPM, 0);
        }

        if (dateTime == null) {
            dateTime = LocalDateTime.of(year,
                    getFieldOrDefault(temporalAccessor, ChronoField.MONTH_OF_YEAR, 1),
                    getFieldOrDefault(temporalAccessor, ChronoField.DAY_OF_MONTH, 1),
                    hour,
                    getFieldOrDefault(temporalAccessor, ChronoField.MINUTE_OF_HOUR, 0),
                    getFieldOrDefault(temporalAccessor, ChronoField.SECOND_OF_MINUTE, 0),
                    getFieldOrDefault(temporalAccessor, ChronoField.NANO_OF_SECOND, 0));
        }

        final int yy = dateTime.getYear();
        // Two-digit years go into a century window: with T = current year - 1991, a year above T
        // goes to the 1900s and the rest to the 2000s, so for T = 34, 40 becomes 1940 and 30
        // becomes 2030.
        if (yy < 100) {
            dateTime = dateTime.withYear(yy + ((yy > currentYear + 9 - 2000) ? 1900 : 2000));
        }
        return dateTime;
    }

    private static int getFieldOrDefault(TemporalAccessor parsedValue, ChronoField field, int defaultValue) {
        if (parsedValue.isSupported(field)) {
            return parsedValue.get(field);
        }
        return defaultValue;
    }

    /**
     * Built lazily on first use, so the localized entries reflect the default format locale at
     * that moment. A duplicate key, such as equal short and medium patterns, replaces the value
     * but keeps its first position.
     */
    private LinkedHashMap<String, String> getPatterns() {
        if (patterns == null) {
            patterns = new LinkedHashMap<>();
            Stream.of(DateFormatPattern.values()).forEach(this::addPattern);
            Stream.of(TimeFormatPattern.values()).forEach(this::addPattern);
            patterns.put(localizedDatePattern(DateFormat.SHORT), localizedDatePattern(DateFormat.SHORT));
            patterns.put(localizedDatePattern(DateFormat.MEDIUM), localizedDatePattern(DateFormat.MEDIUM));
            patterns.put(localizedDatePattern(DateFormat.FULL), localizedDatePattern(DateFormat.FULL));
            patterns.put("d.M.yyyy H:mm:ss", "d.M.yyyy H:mm:ss");
            patterns.put("M/d/yyyy H:mm:ss", "M/d/yyyy H:mm:ss");
        }
        return patterns;
    }

    private void addPattern(FormatPattern formatPattern) {
        String formatCode = formatPattern.getFormatCode();
        final String javaPattern = toJavaPattern(formatPattern.getFormatCode());
        patterns.put(formatCode, javaPattern);
    }

    private String localizedDatePattern(int dateFormatStyle) {
        final DateFormat dateInstance = DateFormat.getDateInstance(dateFormatStyle, Locale.getDefault(Locale.Category.FORMAT));
        return ((SimpleDateFormat) dateInstance).toPattern().replaceAll(" '\\u0433.'", "").replaceAll(" '\\u0433'.", "");
    }

    private static String toJavaPattern(String formatCode) {
        // For example 'h:mm AM/PM;@' becomes 'h:mm a', and 'dddd' becomes 'eeee', the java.time
        // full day-of-week text.
        return formatCode.replace(";@", "").replace("dddd", "eeee").replace("AM/PM", "a");
    }

    private static String toFormatCode(String javaPattern) {
        // Maps full weekday text back to 'dddd', covering 'EEEE' from the localized full date
        // pattern as well as converted codes.
        return javaPattern.replace("eeee", "dddd").replace("EEEE", "dddd");
    }

}
