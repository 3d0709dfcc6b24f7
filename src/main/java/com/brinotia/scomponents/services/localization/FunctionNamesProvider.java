package com.brinotia.scomponents.services.localization;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the function names of a language: local name by English name.
 */
public interface FunctionNamesProvider {
    /**
     * Failures to read the names are reported through IOException.
     */
    Map<String, String> loadFunctions(Locale locale) throws IOException;
}
