/*
 * Describes one format code and locale for Jackson, which writes only the code and the locale. The
 * constructor checks that POI can parse every ';' part of a non-General code and throws
 * IllegalArgumentException otherwise. It then records, once, whether the code is General, whether
 * it is a date code and which date and time letters it holds. isDate, isTime and isDateAndTime
 * combine these flags. isString and isPercentage scan the code on every call, skipping literals
 * and brackets. Equality uses only the code and the locale.
 */
package com.brinotia.poi;

import com.brinotia.org.apache.poi.super_.OoOO;
import com.brinotia.poi.bridge.FormatDescriptor;
import com.brinotia.scomponents.services.format.CellFormat;
import com.brinotia.scomponents.services.format.DateFormatChecker;
import com.brinotia.scomponents.services.format.PoiFormatServices;

import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.format.CellFormatPart;

/**
 * A format code of one locale with the kinds of values it shows; its services come from Apache POI.
 */
public final class FormatDetector implements CellFormat, FormatDescriptor {
	/**
	 * Appends an optional ';' or end anchor to POI's own part pattern, so each match is one part
	 * as POI splits the code, separator included.
	 */
	private static final Pattern PARTS = Pattern.compile(CellFormatPart.FORMAT_PAT.pattern() + "(;|$)",
			CellFormatPart.FORMAT_PAT.flags());
	private final String formatCode;
	private final Locale locale;
	private final boolean general;
	private final boolean date;
	private final boolean hasDatePart;
	private final boolean hasTimePart;
	/**
	 * Created on the first getPoiServices call and reused afterwards; being transient, it is
	 * rebuilt after Java deserialisation.
	 */
	private transient PoiFormatService services;

	public FormatDetector(final String formatCode, final Locale locale) {
		this.formatCode = formatCode;
		this.locale = locale;
		this.general = OoOO.o00000(formatCode);
		if (formatCode != null && !general) {
			checkParts(formatCode, locale);
		}
		this.date = !general && DateFormatChecker.isDateFormat(-1, formatCode);

		// Only date codes are scanned for letters; for any other code both part flags stay false.
		final String letters = date ? dateLetters(formatCode) : "";
		this.hasTimePart = letters.indexOf('h') >= 0 || letters.indexOf('s') >= 0;
		// An 'm' counts as a month only when no 'h' or 's' is present, and otherwise as minutes.
		// "mm:ss" is therefore a time only, "dd/mm/yyyy hh:mm" is a date and time, and "[h]:mm" is
		// a time through its bracket.
		this.hasDatePart = letters.indexOf('y') >= 0 || letters.indexOf('d') >= 0
				|| (letters.indexOf('m') >= 0 && !hasTimePart);
	}

	@Override
	@JsonProperty("formatCode")
	public String getFormatCode() {
		return formatCode;
	}

	@JsonProperty("locale")
	public Locale getLocale() {
		return locale;
	}

	@Override
	@JsonIgnore
	public boolean isGeneral() {
		return general;
	}

	@Override
	@JsonIgnore
	public boolean isDate() {
		return date && hasDatePart && !hasTimePart;
	}

	@Override
	@JsonIgnore
	public boolean isTime() {
		return date && hasTimePart && !hasDatePart;
	}

	@Override
	@JsonIgnore
	public boolean isDateAndTime() {
		return date && hasTimePart && hasDatePart;
	}

	@Override
	@JsonIgnore
	public boolean isString() {
		// Quoted and bracketed text is ignored, so "\"@\"0" is not a text format.
		return outsideLiterals(formatCode).indexOf('@') >= 0;
	}

	@Override
	@JsonIgnore
	public boolean isPercentage() {
		return outsideLiterals(formatCode).indexOf('%') >= 0;
	}

	@Override
	@JsonIgnore
	public Optional<PoiFormatServices> getPoiServices() {
		if (services == null) {
			services = PoiFormatService.getInstance(locale, formatCode);
		}
		return Optional.of(services);
	}

	// Refuses a code with a part (split as POI splits it) that POI can't read: POI would keep no format for it.
	// Empty parts, which show nothing, are left to POI.
	private static void checkParts(final String code, final Locale locale) {
		final Matcher parts = PARTS.matcher(code);
		while (parts.find()) {
			// Cuts off the matched ';' separator before the part is parsed.
			final String part = parts.group().endsWith(";") ? parts.group().substring(0, parts.group().length() - 1) : parts.group();
			try {
				if (!part.isEmpty()) {
					// Constructing CellFormatPart parses the part; any RuntimeException it throws
					// is rewrapped with the whole code in the message.
					new CellFormatPart(locale != null ? locale : Locale.getDefault(), part);
				}
			} catch (RuntimeException e) {
				throw new IllegalArgumentException("Unrecognized format: " + code, e);
			}
		}
	}

	// The date-time letters of the code, lower case, without literals and bracketed parts like [Red] or [$-409].
	private static String dateLetters(final String code) {
		final String plain = outsideLiterals(code).toLowerCase(Locale.ROOT);
		final StringBuilder letters = new StringBuilder();
		for (char c : plain.toCharArray()) {
			if ("ymdhs".indexOf(c) >= 0) {
				letters.append(c);
			}
		}
		// Bracketed elapsed units such as [h], [mm] and [ss] disappear with the brackets above, so
		// they are added back as a time letter.
		if (code.contains("[h") || code.contains("[H") || code.contains("[m") || code.contains("[s")) {
			letters.append('h');
		}
		return letters.toString();
	}

	private static String outsideLiterals(final String code) {
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < code.length(); i++) {
			final char c = code.charAt(i);
			if (c == '"') {
				final int end = code.indexOf('"', i + 1);
				i = end > i ? end : code.length();
			} else if (c == '[') {
				final int end = code.indexOf(']', i);
				i = end > i ? end : code.length();
			} else if (c == '\\' || c == '_' || c == '*') {
				i++;
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FormatDetector)) {
			return false;
		}
		final FormatDetector other = (FormatDetector) o;
		// The flags are all derived from the code and the locale, so comparing those two is
		// enough; hashCode uses the same pair.
		return formatCode.equals(other.formatCode) && Objects.equals(locale, other.locale);
	}

	@Override
	public int hashCode() {
		return Objects.hash(formatCode, locale);
	}

	@Override
	public String toString() {
		return formatCode;
	}
}
