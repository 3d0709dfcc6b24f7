package com.brinotia.scomponents.services.format;

/**
 * Formats values with one format code.
 */
public interface ValueFormatter extends ValueFormat
{
}
