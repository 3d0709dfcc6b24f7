package com.brinotia.poi;

import com.brinotia.scomponents.services.format.ActiveFormat;

import java.util.Locale;

/**
 * Hands out the shared format of a format code and locale.
 */
public final class DetectorsStorage {
	public static final DetectorsStorage INSTANCE = new DetectorsStorage();

	private static final String GENERAL = "General";

	private DetectorsStorage() {
	}

	public ActiveFormat getFormat(final Locale locale, final String formatCode) {
		// The lookup is passed to the shared detector cache unchanged, with no blank-code
		// handling.
		return FormatDetectorCache.instance.getDetector(locale, formatCode);
	}

	// Like getFormat, an empty or missing code meaning General.
	public ActiveFormat findFormat(final Locale locale, final String formatCode) {
		// A whitespace-only code also counts as missing. A non-blank code is passed on untrimmed.
		final String code = formatCode == null || formatCode.trim().isEmpty() ? GENERAL : formatCode;
		return getFormat(locale, code);
	}
}
