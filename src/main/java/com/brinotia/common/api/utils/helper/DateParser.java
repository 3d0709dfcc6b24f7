/*
 * Parses dates written as year.month.day hour:minute:second and reports unparseable text as an
 * empty Optional.
 */
package com.brinotia.common.api.utils.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

public class DateParser {

    private static final String DATE_PATTERN = "yyyy.MM.dd HH:mm:ss";

    public static Optional<Date> parseDate(String dateString) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN);
        Optional<Date> date = Optional.empty();

        try {
            date = Optional.of(simpleDateFormat.parse(dateString));
        } catch (ParseException ignore) {
        }

        return date;
    }
}
