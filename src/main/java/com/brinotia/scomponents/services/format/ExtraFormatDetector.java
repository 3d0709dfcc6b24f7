/*
 * Extra facts about a format: numeric or not, currency sign, decimal places.
 */
package com.brinotia.scomponents.services.format;

public interface ExtraFormatDetector
{
    boolean isNumeric();

    String getCurrencySign();

    boolean isDate(double value);

    int getNumberOfDecimalPlaces(Object value);
}
