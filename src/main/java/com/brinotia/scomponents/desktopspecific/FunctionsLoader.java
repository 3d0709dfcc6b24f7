/*
 * Loads a function-name map for a locale from an XML properties resource on the classpath. A
 * missing resource fails with an IOException instead of returning an empty map.
 */
package com.brinotia.scomponents.desktopspecific;

import com.brinotia.scomponents.services.Localization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class FunctionsLoader implements Localization.FunctionsSource {
    @Override
    public Map<String, String> loadFunctions(Locale locale) throws IOException {
        Properties result = new Properties();

        // Only the language code is used, so a US English locale reads i18n/Functions_en.xml and
        // ignores the country.
        String fileName = "i18n/Functions_" + locale.getLanguage() + ".xml";

        try (InputStream stream = getClass().getClassLoader().getResourceAsStream(fileName)) {
            if (stream == null) {
                throw new IOException("Resource not found: " + fileName);
            }
            result.loadFromXML(stream);

            // Properties is a Map of Object to Object; the unchecked cast relies on loadFromXML
            // storing only string keys and values.
            return (Map<String, String>) (Map) result;
        }
    }
}
