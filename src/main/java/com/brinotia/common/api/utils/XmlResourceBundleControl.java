/*
 * Makes ResourceBundle.getBundle load bundles from XML resources, not from .properties files or
 * classes. getFormats offers only "xml", and newBundle turns the base name and locale into a
 * resource path, opens it and wraps it in an XmlResourceBundle.
 */
package com.brinotia.common.api.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class XmlResourceBundleControl extends ResourceBundle.Control {

    @Override
    public List<String> getFormats(final String baseName) {
        if (null == baseName) {
            throw new NullPointerException();
        }
        return Collections.singletonList("xml");
    }

    @Override
    @SuppressWarnings("resource")
    public ResourceBundle newBundle(final String baseName,
                                    final Locale locale,
                                    final String format,
                                    final ClassLoader loader,
                                    final boolean reload)
            throws IOException {
        if (null == baseName || null == locale || null == format || null == loader) {
            throw new NullPointerException();
        }

        ResourceBundle bundle = null;
        if (format.equals("xml")) {
            // For base name "messages" and locale de_DE this gives "messages_de_DE", then
            // "messages_de_DE.xml", with dots in the base name turned into slashes.
            String bundleName = toBundleName(baseName, locale);
            String resourceName = toResourceName(bundleName, format);
            InputStream stream = null;
            // On reload the resource is opened through a connection with caching off, so edited
            // file contents are read again.
            if (reload) {
                URL url = loader.getResource(resourceName);
                if (url != null) {
                    URLConnection connection = url.openConnection();
                    if (connection != null) {
                        connection.setUseCaches(false);
                        stream = connection.getInputStream();
                    }
                }
            } else {
                stream = loader.getResourceAsStream(resourceName);
            }

            // A missing resource leaves bundle null, which tells ResourceBundle to try the next
            // candidate locale.
            if (stream != null) {
                // The buffered stream is closed by try-with-resources once the bundle has been
                // read.
                try (BufferedInputStream bis = new BufferedInputStream(stream)) {
                    bundle = new XmlResourceBundle(bis);
                }
            }
        }

        return bundle;
    }
}
