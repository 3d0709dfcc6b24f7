/*
 * Supplies a format descriptor for a locale and format code.
 */
package com.brinotia.poi.bridge;

import java.util.Locale;

public interface FormatProvider {
	FormatDescriptor getDescriptor(Locale locale, String formatCode);
}
