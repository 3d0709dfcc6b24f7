/*
 * Keeps one process-wide map from CSS property name to parser, filled the first time getInstance
 * is called. The holder class creates the single instance. Its constructor scans the package of
 * PropertyParser for classes annotated with RegisteredParser, creates each through its public
 * no-argument constructor, and registers it under getName and every name from getAliases.
 * CssConverter's lookups by property and function name end here through the CssContext.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

import java.util.HashMap;
import java.util.Map;

import org.reflections.Reflections;
import org.reflections.scanners.Scanners;
import org.reflections.util.ConfigurationBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyParserRegistry {

    private static final Logger LOG = LoggerFactory.getLogger(PropertyParserRegistry.class);
    /**
     * Holds both primary names and aliases, so one parser instance can appear under several keys.
     */
    private final Map<String, PropertyParser> parsers = new HashMap<>();

    private PropertyParserRegistry() {
        registerParsers();
    }

    public static PropertyParserRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Exact key match on a name or alias; null when none is registered.
     */
    public PropertyParser get(String property) {
        return parsers.get(property);
    }

    private static Iterable<Class<?>> scanParsers() {
        final String packageName = PropertyParser.class.getPackage().getName();
        final ConfigurationBuilder configuration = new ConfigurationBuilder()
                .setParallel(true)
                .setScanners(Scanners.TypesAnnotated)
                .forPackages(packageName);
        final Reflections reflections = new Reflections(configuration);

        return reflections.getTypesAnnotatedWith(RegisteredParser.class);
    }

    private void registerParsers() {
        scanParsers()
                .forEach(parser -> {
                    try {
                        final PropertyParser instance = (PropertyParser) parser.getConstructor().newInstance();
                        // The key is the instance's getName; the annotation's name and aliases are
                        // not read here.
                        register(instance.getName(), instance);

                        // A null alias array is treated as having no aliases.
                        if (instance.getAliases() != null) {
                            for (String alias : instance.getAliases()) {
                                register(alias, instance);
                            }
                        }

                    } catch (Exception e) {
                        // This also catches the IllegalStateException from register. A duplicate
                        // name is therefore logged rather than stopping startup, and the remaining
                        // aliases of that parser are not registered.
                        LOG.error("Can not create parser for class " + parser.getName(), e);
                    }
                });
    }

    private void register(String name, PropertyParser parser) {
        // put has already stored the new parser when the old one is detected, so on a duplicate
        // the parser met later in the scan's iteration order holds the name.
        if (parsers.put(name, parser) != null) {
            throw new IllegalStateException("CSS parsers shall not be duplicated or be overridden: " + name + " is duplicated");
        }
    }

    private static final class Holder {

        private static final PropertyParserRegistry INSTANCE = new PropertyParserRegistry();
    }
}
