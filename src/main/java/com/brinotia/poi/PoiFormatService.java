/*
 * Wraps a POIFormat so that one object fills several formatting roles. It answers numeric, date,
 * currency and decimal-place queries, derives changed formats, and turns values into text with an
 * ARGB color. Instances come only from the static factory, which Jackson also uses to rebuild them
 * from a locale and a format code. Initializing the class first configures the bridge with the
 * base date, the serial converter and the detector cache.
 */
package com.brinotia.poi;

import com.brinotia.org.apache.poi.ss.usermodel.POIFormat;
import com.brinotia.poi.bridge.FormattedValue;
import com.brinotia.poi.bridge.PoiIntegration;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.DateTimeDefaults;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.ExtraFormatDetector;
import com.brinotia.scomponents.services.format.FormatGenerator;
import com.brinotia.scomponents.services.format.FormatResult;
import com.brinotia.scomponents.services.format.PoiFormatServices;
import com.brinotia.scomponents.services.format.ValueFormatter;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Locale;

public class PoiFormatService implements PoiFormatServices, FormatGenerator, ValueFormatter, ExtraFormatDetector, Serializable {
	private final POIFormat poiFormat;

	static {
		// Calling the static factory triggers class initialization, so this block has run before
		// getInstance builds any POIFormat.
		PoiIntegration.configure(DateTimeDefaults.baseDateTime, new SerialDateConverter(),
				FormatDetectorCache.instance);
	}

	/**
	 * Each call wraps a new POIFormat.getInstance result; the static synchronized modifier lets
	 * only one thread create an instance at a time.
	 */
	@JsonCreator
	public static synchronized PoiFormatService getInstance(@JsonProperty(value = "locale") final Locale locale,
															@JsonProperty(value = "formatCode") final String s) {
		return new PoiFormatService(POIFormat.getInstance(locale, s));
	}

	private PoiFormatService(final POIFormat poiFormat) {
		this.poiFormat = poiFormat;
	}

	/**
	 * These getters and the next two return this, because the class implements all three roles
	 * itself.
	 */
	@Override
	public ValueFormatter getFormatter() {
		return this;
	}

	@Override
	public FormatGenerator getGenerator() {
		return this;
	}

	@Override
	public ExtraFormatDetector getExtraDetector() {
		return this;
	}

	@Override
	public boolean isNumeric() {
		return poiFormat.isNumeric();
	}

	@Override
	public String getCurrencySign() {
		return poiFormat.getCurrencySign();
	}

	@Override
	public boolean isDate(final double d) {
		return poiFormat.isDate(d);
	}

	@Override
	public int getNumberOfDecimalPlaces(final Object o) {
		return poiFormat.getNumberOfDecimalPlaces(o);
	}

	@Override
	public ActiveFormat getCurrent() {
		// The POIFormat result is cast, so it must implement ActiveFormat; the same holds for the
		// derived formats below.
		return (ActiveFormat) poiFormat.getCurrent();
	}

	@Override
	public ActiveFormat withDecimalPlaces(final int i) {
		return (ActiveFormat) poiFormat.withDecimalPlaces(i);
	}

	@Override
	public ActiveFormat withNegativePart(final ARGB argb, final Boolean b, final Boolean b1) {
		// The ARGB wrapper is unwrapped to its int value, and a null color is passed on as null.
		return (ActiveFormat)
				poiFormat.withNegativePart(argb != null ? argb.getARGB() : null, b, b1);
	}

	@Override
	public ActiveFormat setThousandsSeparator(final boolean z) {
		return (ActiveFormat) poiFormat.setThousandsSeparator(z);
	}

	@Override
	public FormatResult apply(final Object o) {
		// The Integer color becomes an ARGB, and a null color stays null in the FormatResult.
		final FormattedValue c = poiFormat.apply(o);
		return new FormatResult(c.text, c.color != null ? ARGB.create(c.color) : null);
	}


}
