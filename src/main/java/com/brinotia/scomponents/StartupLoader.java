/*
 * Supplies a RegistryLoader with a fixed list of registration class names and turns each name into
 * a Registration through reflective loading. Failures are not thrown: they are logged and the name
 * maps to null. An optional logger factory is exposed to the base class, and the no-argument
 * constructor defaults it to a Slf4j-based factory.
 */
package com.brinotia.scomponents;

import com.brinotia.scomponents.desktopspecific.DesktopLogging;
import com.brinotia.scomponents.desktopspecific.UpLevelStartupRegistry;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.ItemSource;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.Optional;

public class StartupLoader extends ServiceRegistry.RegistryLoader<String> {
    private final ILoggerFactory loggerFactory;

    /**
     * Only the first entry is a class literal, checked at compile time; the others are strings
     * resolved at run time, so a class missing from the classpath is only reported.
     */
    private static final ItemSource<String> REGISTRY_CLASSES =
            new ItemSource<String>() {
                @Override
                public String[] getItems() {
                    return new String[]{
                            UpLevelStartupRegistry.class.getName(),
                            "com.brinotia.scomponents.FormulasStartupRegistry",
                            "com.brinotia.scell.IntegrationStartupRegistry",
                            "com.brinotia.desktopspecific.FormatterStartupRegistry",
                            "com.brinotia.scell.model.desktopspecific.ModelStartupRegistry",
                            "com.brinotia.scell.common.IntegrationLibStartupRegistry"
                    };
                }
            };

    public StartupLoader() {
        super(REGISTRY_CLASSES);
        loggerFactory = new DesktopLogging.Slf4jLoggerFactory();
    }

    /**
     * A null factory is accepted; createLoggerFactory then returns an empty Optional.
     */
    public StartupLoader(ILoggerFactory loggerFactory) {
        super(REGISTRY_CLASSES);
        this.loggerFactory = loggerFactory;
    }

    protected ServiceRegistry.Registration loadRegistry(final String className) {
        try {
            Class clazz = Class.forName(className);
            // Class.newInstance needs an accessible no-argument constructor, and a class that is
            // not a Registration fails this cast with ClassCastException.
            return (ServiceRegistry.Registration) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            logError("Class Not Found: " + className);
        } catch (Exception e) {
            // This catch covers instantiation and cast failures, logging only the exception's
            // message.
            logError("Error instantiate of Container Startup Class: " + className + " : " + e.getMessage());
        }

        // Null tells the caller that this name produced no registration.
        return null;
    }

    private void logError(String message) {
        // The logger comes from the base class; when it is absent, the message goes to standard
        // output, prefixed with the simple class name, for example "StartupLoader: ERROR: Class
        // Not Found: ...".
        if (logger.isPresent()) {
            logger.get().error(message);
        } else {
            System.out.println(getClass().getSimpleName() + ": ERROR: " + message);
        }
    }

    @Override
    protected Optional<ILoggerFactory> createLoggerFactory() {
        return Optional.ofNullable(loggerFactory);
    }

    @Override
    protected ServiceRegistry.Registration createRegistration(String item) {
        // Each item from REGISTRY_CLASSES is loaded independently, so one failure does not stop
        // the other names.
        return loadRegistry((String)item);
    }
}
