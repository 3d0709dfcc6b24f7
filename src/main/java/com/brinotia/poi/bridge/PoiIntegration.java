/*
 * Static holder for the base date-time, the date serializer and the format provider that the
 * bridge reads. configure sets all three together, and the getters return null until configure has
 * run.
 */
package com.brinotia.poi.bridge;

import java.time.LocalDateTime;

public final class PoiIntegration {
	private static LocalDateTime baseDateTime;
	private static DateSerializer dateConverter;
	private static FormatProvider formatProvider;

	/**
	 * Each call replaces all three values at once.
	 */
	public static void configure(final LocalDateTime baseDateTime, final DateSerializer dateConverter,
								 final FormatProvider formatProvider) {
		PoiIntegration.baseDateTime = baseDateTime;
		PoiIntegration.dateConverter = dateConverter;
		PoiIntegration.formatProvider = formatProvider;
	}

	public static LocalDateTime getBaseDateTime() {
		return baseDateTime;
	}

	public static DateSerializer getDateConverter() {
		return dateConverter;
	}

	public static FormatProvider getFormatProvider() {
		return formatProvider;
	}
}
