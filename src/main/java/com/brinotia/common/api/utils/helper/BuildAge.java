/*
 * Turns a build date text into its signed distance in minutes from a fixed epoch, formatted with
 * German grouping symbols.
 */
package com.brinotia.common.api.utils.helper;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Optional;

public class BuildAge {

    private static final String BUILD_EPOCH_TEXT = "2021-10-08 12:00:00";
    private static final Timestamp BUILD_EPOCH = Timestamp.valueOf(BUILD_EPOCH_TEXT);

    private static final DecimalFormat MINUTES_FORMAT = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.forLanguageTag("DE")));

    public static Optional<String> formatAgeMinutes(final String buildDateText) {
        if (StringHelper.isNullOrEqual(buildDateText, null)) {
            return Optional.empty();
        }
        // Milliseconds are divided by 1000 and then by 60 with integer division. A date exactly
        // one day after the epoch gives 86,400,000 ms, which is 1440 minutes, shown as "1.440".
        // Text that fails to parse gives an empty result.
        return DateParser.parseDate(buildDateText).flatMap(dateValue -> Optional.of(MINUTES_FORMAT.format((dateValue.getTime() - BUILD_EPOCH.getTime()) / 1000 / 60)));
    }
}
