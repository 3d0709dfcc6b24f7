package com.brinotia.scomponents.services.format;

import org.apache.poi.ss.usermodel.DateUtil;

/**
 * Date checks of format codes and serial values, done by Apache POI.
 */
public final class DateFormatChecker
{
    private DateFormatChecker()
    {
    }

    public static boolean isDateFormat(int formatIndex, String formatCode)
    {
        // A null code returns false before POI is called.
        return formatCode != null && DateUtil.isADateFormat(formatIndex, formatCode);
    }

    public static boolean isValidDate(double value)
    {
        // A range check on the serial value only; no format is consulted.
        return DateUtil.isValidExcelDate(value);
    }
}
