/*
 * Supplies format services by passing each locale and format code pair on to
 * PoiFormatService.getInstance.
 */
package com.brinotia.desktopspecific;

import com.brinotia.poi.PoiFormatService;
import com.brinotia.scomponents.services.format.FormatFactory;
import com.brinotia.scomponents.services.format.PoiFormatServices;

import java.util.Locale;

public class PoiFormatFactory implements FormatFactory {

    @Override
    public PoiFormatServices getFormat(Locale applicationLocale, String formatCode) {
        return PoiFormatService.getInstance(applicationLocale, formatCode);
    }
}
