/*
 * Parses text into a double or a boolean, each wrapped in an Optional.
 */
package com.brinotia.scomponents.services.format;

import java.util.Optional;

public interface Formatter
{
    Optional<Double> tryParseDouble(String value);

    Optional<Boolean> tryParseBoolean(String value);
}
