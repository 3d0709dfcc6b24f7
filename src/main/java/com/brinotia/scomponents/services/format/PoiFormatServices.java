package com.brinotia.scomponents.services.format;

/**
 * The services of a format that the number-format engine provides.
 */
public interface PoiFormatServices
{
    ValueFormatter getFormatter();

    FormatGenerator getGenerator();

    ExtraFormatDetector getExtraDetector();

    /**
     * ExtraFormatDetector offers the same currency-sign query.
     */
    String getCurrencySign();
}
