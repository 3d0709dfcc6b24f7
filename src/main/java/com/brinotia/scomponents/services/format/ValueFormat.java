/*
 * Formats one value into a FormatResult of text and optional color.
 */
package com.brinotia.scomponents.services.format;

public interface ValueFormat
{
    FormatResult apply(Object value);
}
