/*
 * A ResourceBundle whose entries come from a Properties XML stream, read once in the constructor.
 * Keys absent from the stream yield null here, so ResourceBundle.getString then tries the parent
 * bundle and finally throws MissingResourceException.
 */
package com.brinotia.common.api.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

public class XmlResourceBundle extends ResourceBundle {

    private final Properties properties = new Properties();

    public XmlResourceBundle(final InputStream inputStream)
            throws IOException {
            properties.loadFromXML(inputStream);
    }

    @Override
    protected Object handleGetObject(final String key) {
        if (null == key) {
            return null;
        }
        return properties.getProperty(key);
    }

    @Override
    public Enumeration<String> getKeys() {
        return Collections.enumeration(properties.stringPropertyNames());
    }
}
