/*
 * An injector type listener. For each type the injector encounters, it walks the class and its
 * superclasses up to Object, and for every field of exactly the SLF4J Logger type marked with
 * InjectLogger it registers a members injector. That injector sets the field on each created
 * instance. The logger is made once per field when the type is encountered and is named after the
 * field's declaring class. It comes from the configured factory, or directly from SLF4J when no
 * factory was given.
 */
package com.brinotia.scomponents.scell.api.impl.injection.listener;

import com.brinotia.scomponents.scell.api.impl.injection.logging.InjectLogger;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import external.com.google.inject.TypeLiteral;
import external.com.google.inject.spi.TypeEncounter;
import external.com.google.inject.spi.TypeListener;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fills the {@link InjectLogger} fields of the instances the injector creates.
 */
public class InjectionListenerImpl implements TypeListener {

    private final ILoggerFactory loggerFactory;

    public InjectionListenerImpl(final ILoggerFactory loggerFactory) {
        this.loggerFactory = loggerFactory;
    }

    @Override
    public <I> void hear(final TypeLiteral<I> type, final TypeEncounter<I> encounter) {
        // Superclass fields are included, so a logger declared in a parent class is named after
        // the parent, not after the concrete type.
        for (Class<?> c = type.getRawType(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Only the exact Logger type matches; a field declared with another type is
                // ignored even if it carries the annotation.
                if (field.getType() == Logger.class && field.isAnnotationPresent(InjectLogger.class)) {
                    final Logger logger = loggerFactory != null
                            ? loggerFactory.getLogger(field.getDeclaringClass())
                            : LoggerFactory.getLogger(field.getDeclaringClass());
                    encounter.register((external.com.google.inject.MembersInjector<I>) instance -> {
                        try {
                            // Lets private fields be set by reflection.
                            field.setAccessible(true);
                            field.set(instance, logger);
                        } catch (IllegalAccessException e) {
                            // A failure surfaces as an unchecked exception while the instance is
                            // being injected.
                            throw new IllegalStateException("Cannot inject the logger into " + field, e);
                        }
                    });
                }
            }
        }
    }
}
