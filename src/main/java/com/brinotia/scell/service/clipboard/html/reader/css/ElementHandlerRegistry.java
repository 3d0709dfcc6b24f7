/*
 * Keeps one process-wide map from tag name to element style handler, filled the first time
 * getInstance is called. The holder class creates the single instance. Its constructor scans the
 * package of ElementStyleHandler for classes annotated with RegisteredElement, creates each
 * through its public no-argument constructor and stores it under getTagName. After construction
 * the map is only read.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

import java.util.HashMap;
import java.util.Map;

import org.reflections.Reflections;
import org.reflections.scanners.Scanners;
import org.reflections.util.ConfigurationBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElementHandlerRegistry {

    private static final Logger LOG = LoggerFactory.getLogger(ElementHandlerRegistry.class);
    /**
     * Written only inside the constructor; class initialization of the holder makes the filled map
     * visible to every thread that calls getInstance.
     */
    private final Map<String, ElementStyleHandler> handlers = new HashMap<>();

    private ElementHandlerRegistry() {
        registerHandlers();
    }

    public static ElementHandlerRegistry getInstance() {
        return ElementHandlerRegistry.Holder.INSTANCE;
    }

    /**
     * Exact key match on the tag name; returns null when no handler has that tag.
     */
    public ElementStyleHandler get(String element) {
        return handlers.get(element);
    }

    private static Iterable<Class<?>> scanHandlers() {
        final String packageName = ElementStyleHandler.class.getPackage().getName();
        final ConfigurationBuilder configuration = new ConfigurationBuilder()
                .setParallel(true)
                .setScanners(Scanners.TypesAnnotated)
                .forPackages(packageName);
        final Reflections reflections = new Reflections(configuration);

        // Only the annotation's presence matters here; the map key comes from the instance's
        // getTagName, not from the annotation value.
        return reflections.getTypesAnnotatedWith(RegisteredElement.class);
    }

    private void registerHandlers() {
        scanHandlers()
                .forEach(parser -> {
                    try {
                        // A class that isn't an ElementStyleHandler or has no public no-argument
                        // constructor throws here, is logged and skipped. A later handler with the
                        // same tag name replaces an earlier one.
                        final ElementStyleHandler instance = (ElementStyleHandler) parser.getConstructor().newInstance();
                        handlers.put(instance.getTagName(), instance);
                    } catch (Exception e) {
                        LOG.error("Can not create parser for class " + parser.getName(), e);
                    }
                });
    }

    private static final class Holder {

        private static final ElementHandlerRegistry INSTANCE = new ElementHandlerRegistry();
    }
}
