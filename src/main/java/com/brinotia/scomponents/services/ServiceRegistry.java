package com.brinotia.scomponents.services;

import com.brinotia.scomponents.StartupLoader;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;

/**
 * Basic service locator.
 */
@SuppressWarnings("ALL" )
public final class ServiceRegistry {

    /**
     * Holder - thread safe incarnation of ServiceRegistry singleton
     */
    private static final class  Holder{
        /**
         * The holder class is initialized on the first getInstance call, which creates exactly one
         * instance.
         */
        private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    }

    /**
     * Source of the registrations
     * @param <TConfigItem> type of the entity that configures the registration behavior
     */
    public static abstract class RegistryLoader<TConfigItem> {

        private final ItemSource<TConfigItem> configItems;
        protected Optional<Logger> logger = Optional.empty();

        protected RegistryLoader(ItemSource<TConfigItem> items) {
            this.configItems = items;
        }

        /**
         * Items are deduplicated by toString, so a second item with the same text is skipped even
         * if its registration differs. A null registration or a failing one is logged and the loop
         * goes on.
         */
        private void registerAll(ServiceRegistry registry) {
            setupLogging(registry);

            Set<String> loaderWithItemNameNoted = new HashSet<>();
            for (TConfigItem item : configItems.getItems()) {
                // The registration is created before the duplicate check, so createRegistration
                // runs for duplicates too.
                Registration reg = createRegistration(item);
                String loaderWithItemName = item.toString();

                if (!loaderWithItemNameNoted.contains(loaderWithItemName)){
                    loaderWithItemNameNoted.add(loaderWithItemName);
                    if (reg != null){
                        try {
                            reg.register(registry);
                            logger.ifPresent(logger -> logger.debug(loaderWithItemName + " registered successfully" ));
                        } catch (Exception e) {
                            logger.ifPresent(logger -> logger.error("== == == REGISTRY FAIL == == == "));
                            logger.ifPresent(logger -> logger.error("CANNOT REGISTER THE " + loaderWithItemName + " : " + e.getMessage() ));
                            logger.ifPresent(logger -> logger.error("== == == ============= == == == "));
                        }
                    } else
                        logger.ifPresent(logger -> logger.warn("Registry with config " + loaderWithItemName + " is NULL" ));
                } else
                    logger.ifPresent(logger -> logger.warn("Registry config " + loaderWithItemName + " doubled" ));
            }
        }

        protected abstract Registration createRegistration(TConfigItem configItem);

        protected abstract Optional<ILoggerFactory> createLoggerFactory();

        /**
         * The logger factory is registered before any item. Without a factory nothing is logged.
         */
        private void setupLogging(ServiceRegistry registry) {
            createLoggerFactory()
                .ifPresent(factory -> {
                    registry.registerSingleton(ILoggerFactory.class, () -> factory);
                    logger = Optional.ofNullable(factory.getLogger(RegistryLoader.class));
                });
        }

    }

    /**
     * Defines particular action of registration
     */
    public interface Registration {

        void register(ServiceRegistry registry);
    }

    /**
     * Records of suppliers of service instances. No caching or indirect.
     * Keyed by service interface class.
     */
    private final Map<Class<?>, Supplier<?>> suppliers;

    /**
     * Records of functions how to get the service instances. No caching or indirect.
     * Keyed by service interface class.
     * Gets a constructor parameter as single method argument (Object instance)
     */
    private final Map<Class<?>, Function<Object, ?>> converters;

    /**
     * Cached - created instances of services. We need this to keep singleton behavior.
     * Keyed by service interface class
     */
    private final Map<Class<?>, Object> singletons;

    /**
     * List of kept singleton classes
     */
    private final Set<Class<?>> singletonClasses;

    /**
     * Hidden constructor
     */
    private ServiceRegistry() {
        // Plain hash maps. Only access to the singleton cache is synchronized.
        this.suppliers = new HashMap<>();
        this.converters = new HashMap<>();
        this.singletons = new HashMap<>();
        this.singletonClasses = new HashSet<>();
    }

    /**
     * Initializes the ServiceRegistry with registrations from the @param loader
     * @param loader provides registration configuration
     */
    public static void install(RegistryLoader<?> loader) {

        // Repeated installs go into the same instance. Later registrations replace earlier ones
        // for the same class.
        loader.registerAll(getInstance());
    }

    /**
     * Provides a ServiceRegistry Singleton Instance (Thread Safe)
     * @return a singleton of ServiceRegistry
     */
    public static ServiceRegistry getInstance() {

        return Holder.INSTANCE;
    }

    /**
     * Registers a singleton with the specified interface if there is no existing registration.
     * @param clazz the service interface.
     * @param supplier the service creator.
     * @param <TInstance> type of service
     */
    public <TInstance> void registerIfAbsent(Class<TInstance> clazz, Supplier<TInstance> supplier) {

        // Checks suppliers only. A converter for the same class does not count.
        if (suppliers.containsKey(clazz)) {
            return;
        }

        registerSingleton(clazz, supplier);

    }

    /**
     * Registers a singleton with the specified interface.
     * @param clazz the service interface.
     * @param supplier the service creator.
     * @param <TInstance> type of service
     */
    public <TInstance> void registerSingleton(Class<TInstance> clazz, Supplier<TInstance> supplier) {

        registerSupplier(clazz, supplier, true);

    }

    /**
     * Registers a prototype with the specified interface.
     * @param clazz the service interface.
     * @param supplier the service creator.
     * @param <TInstance> type of service
     */
    public <TInstance> void registerPrototype(Class<TInstance> clazz, Supplier<TInstance> supplier) {

        registerSupplier(clazz, supplier, false);

    }

    /**
     * Registers a function how to get a prototype with the specified interface.
     * The only constructor parameter may be provoded in the Function as a parameter for the method
     * @param clazz the service interface.
     * @param function the service creator.
     * @param <TInstance> type of service
     */
    public <TInstance> void registerFunction(Class<TInstance> clazz, Function<Object, TInstance> function) {

        converters.put(clazz, function);

    }

    /**
     * Register Supplier method does
     * @param clazz the service interface.
     * @param supplier the service creator.
     * @param isSingleton whether the service is singleton
     * @param <TInstance> type of service
     */
    private <TInstance> void registerSupplier(Class<TInstance> clazz, Supplier<TInstance> supplier, boolean isSingleton) {

        // Replaces any earlier supplier but never clears the singleton cache or singletonClasses.
        // A cached instance keeps being returned, and re-registering a singleton as a prototype
        // still resolves as a singleton.
        suppliers.put(clazz, supplier);
        if (isSingleton) singletonClasses.add(clazz);

    }

    /**
     * Get service instance from the regisry.
     * If a prototype requires constructor parameter, it may be passed to this method.
     * @param clazz the service interface or class.
     * @param args the first element may be used as a prototype constructor parameter.
     * @return the service instance.
     */
    @SuppressWarnings("unchecked" )
    public <TInstance> TInstance resolve(Class<TInstance> clazz, Object...args) {

        // try getting from converters
        if (args.length > 0) {

            // Only args[0] reaches the converter; further arguments are ignored. Converters and
            // suppliers are separate, so one class can have both.
            Function converter = converters.get(clazz);

            if (converter == null){
                loadDefaults();
                converter = converters.get(clazz);

                if (converter == null){
                   throw new NoClassDefFoundError(clazz.getName());
                }
            }

            return (TInstance) converter.apply(args[0]);

        } else {

            // it is not converter, so we may use Suppliers
            if (!singletonClasses.contains(clazz)) {
                // wait, it is ordinary class-per-call, but nor converter

                Supplier supplier = supplierOf( clazz );

                if (supplier == null)
                    throw new NoClassDefFoundError(clazz.getName());

                return (TInstance) supplier.get();
            }

            // Last chance. Here is singleton
            synchronized (singletons) {
                Object result = singletons.get(clazz);
                if (result == null) {
                    // create and cache the singleton
                    result = supplierOf( clazz ).get();
                    singletons.put(clazz, result);
                }

                return (TInstance) result;
            }
        }
    }

    /**
     * Get the registered service instance; same as {@link #resolve(Class, Object...)} without arguments.
     */
    public <TInstance> TInstance findSupplier(Class<TInstance> clazz) {
        // Returns an instance, not a supplier.
        return resolve(clazz);
    }

    private<TInstance> Supplier<TInstance> supplierOf(Class<TInstance> clazz) {

        Supplier supplier = suppliers.get(clazz);

        if (supplier == null) {
            // Every miss installs StartupLoader again and re-registers all of its items.
            loadDefaults();
            supplier = suppliers.get(clazz);
        }
        return supplier;
    }

    /**
     * Hard-coding the default services provide
     */
    private void loadDefaults() {

        System.out.println( "==  ============= TEST CRUTCH RAN ==============  ==" );

        install(new StartupLoader());
    }
}
