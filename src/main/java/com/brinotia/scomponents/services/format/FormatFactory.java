/*
 * Looks up the number-format services for a format code in a locale.
 */
package com.brinotia.scomponents.services.format;

import java.util.Locale;

public interface FormatFactory
{
    PoiFormatServices getFormat(Locale locale, String formatCode);
}
