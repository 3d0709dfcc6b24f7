/*
 * Builds new formats from the one getCurrent returns, each changing one aspect: decimal places,
 * negative-number display or thousands separator.
 */
package com.brinotia.scomponents.services.format;

import com.brinotia.scomponents.helper.ARGB;

/**
 * Derives formats from the current one.
 */
public interface FormatGenerator
{
    ActiveFormat getCurrent();

    ActiveFormat withDecimalPlaces(int decimalPlaces);

    ActiveFormat withNegativePart(ARGB color, Boolean braces, Boolean minus);

    ActiveFormat setThousandsSeparator(boolean separator);
}
