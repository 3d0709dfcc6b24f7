package com.brinotia.poi.bridge;

/**
 * Formats one value into text and an optional colour.
 */
public interface ValueFormatter {
	FormattedValue format(Object value);
}
