package com.brinotia.scomponents.services.format;

/**
 * Checks of java.time date-time patterns.
 */
public final class DateFormatUtils
{
    /**
     * java.time pattern letters, split into date fields and time fields. Letters in neither set,
     * such as zone or offset letters, do not affect the result.
     */
    private static final String DATE_LETTERS = "GuyYDMLdQqwWEecF";
    private static final String TIME_LETTERS = "aBhKkHmsSAnN";

    private DateFormatUtils()
    {
    }

    // True when the pattern has time fields and no date fields; quoted literals are skipped.
    public static boolean isTimeFormat(String pattern)
    {
        // Examples: "HH:mm" gives true, "dd HH" gives false, "'Day' HH" gives true because the
        // quoted D is skipped, and an empty pattern gives false.
        boolean time = false;
        boolean quoted = false;

        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);

            if (c == '\'')
            {
                // Each quote flips the state, so a doubled '' escape flips twice and leaves it
                // unchanged.
                quoted = !quoted;
            }
            else if (!quoted)
            {
                // A single date field anywhere outside quotes decides false at once.
                if (DATE_LETTERS.indexOf(c) >= 0)
                {
                    return false;
                }

                time |= TIME_LETTERS.indexOf(c) >= 0;
            }
        }

        return time;
    }
}
