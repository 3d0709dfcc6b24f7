/*
 * Caches one FormatDetector per locale and format code, so repeated lookups return the same
 * detector, which serves both as an ActiveFormat and as a FormatDescriptor. Both map levels come
 * from the registry's CacheService: an outer map keyed by locale holds inner maps keyed by format
 * code.
 */
package com.brinotia.poi;

import com.brinotia.poi.bridge.FormatDescriptor;
import com.brinotia.poi.bridge.FormatProvider;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.cache.CacheService;
import com.brinotia.scomponents.services.format.ActiveFormat;

import java.util.Locale;
import java.util.Map;

public final class FormatDetectorCache implements FormatProvider {
	private static final CacheService cacheService = ServiceRegistry.getInstance().findSupplier(CacheService.class);
	private static final Map<Locale, Map<String, FormatDetector>> detectorsByLocale = cacheService.createMap();
	public static final FormatDetectorCache instance = new FormatDetectorCache();

	private FormatDetectorCache() {
	}

	public ActiveFormat getFormatter(final Locale locale, final String formatCode) {
		return getDetector(locale, formatCode);
	}

	@Override
	public FormatDescriptor getDescriptor(final Locale locale, final String formatCode) {
		return getDetector(locale, formatCode);
	}

	public FormatDetector getDetector(final Locale locale, final String formatCode) {
		final Map<String, FormatDetector> formatCodes = detectorsByLocale.computeIfAbsent(locale, locale1 -> cacheService.createMap());
		FormatDetector detector = formatCodes.get(formatCode);
		// On a miss the detector is built and stored, so later calls with the same locale and code
		// get that same object back.
		if (detector == null) {
			detector = new FormatDetector(formatCode, locale);
			formatCodes.put(formatCode, detector);
		}
		return detector;
	}
}
