package com.brinotia.poi;

import com.brinotia.scomponents.services.format.ActiveFormat;

import java.util.Locale;

/**
 * Parses a format code into a format that is not kept in the shared cache.
 */
public final class PoiFormatParser {
	public static final PoiFormatParser INSTANCE = new PoiFormatParser();

	private PoiFormatParser() {
	}

	public ActiveFormat parse(final Locale locale, final String formatCode) {
		return new FormatDetector(formatCode, locale);
	}
}
