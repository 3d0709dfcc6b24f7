/*
 * Builds an IScellApiResolver asynchronously. It looks up a CoreModule and an optional UiModule
 * through ServiceLoader in parallel and initializes the core module with the Data. It then lets
 * the UI module check that Data and creates a Guice injector from the core bindings, overridden by
 * the UI bindings when the UI module accepted the data. The convenience overloads only fill a Data
 * object and delegate to the Data overload, whose elapsed time and failures are logged through the
 * Data's logger factory or SLF4J.
 */
package com.brinotia.scomponents.scell.api.init;

import com.brinotia.scomponents.common.core.utils.lack.JavaConvertor;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.exceptions.ApiCoreImplementationLoadingException;
import com.brinotia.scomponents.scell.api.exceptions.ApiCoreImplementationNotFoundException;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import external.com.google.inject.Guice;
import external.com.google.inject.util.Modules;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.concurrent.CompletableFuture;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>Provides basic entry point for obtaining SCell Api Resolver.</b>
 * <br><br>
 */
public final class ScellApiEntryPoint {

    private ScellApiEntryPoint() {
    }


    /**
     * The file is opened here, on the caller's thread. A missing or unreadable file yields a
     * future that fails with ApiCoreImplementationLoadingException (wrapped in a
     * CompletionException when joined) instead of a thrown exception, and that path is neither
     * timed nor logged.
     */
    public static CompletableFuture<IScellApiResolver> getApiResolverAsync(final String licenseFilePath) {
        try {
            return getApiResolverAsync(new Data()
                    .setLicenseContent(Files.newInputStream(Paths.get(licenseFilePath))));
        } catch (Exception e) {
            return CompletableFuture.supplyAsync(() -> {
                throw new ApiCoreImplementationLoadingException("License not found");
            });
        }
    }

    /**
     * A null stream leaves the license empty. An IOException while reading the whole stream into
     * memory yields the same failed future as the path overload.
     */
    public static CompletableFuture<IScellApiResolver> getApiResolverAsync(final InputStream licenseText) {
        try {
            return getApiResolverAsync(new Data().setLicenseContent(licenseText));
        } catch (Exception e) {
            return CompletableFuture.supplyAsync(() -> {
                throw new ApiCoreImplementationLoadingException("License not found");
            });
        }
    }

    /**
     * A null class loader falls back to the context class loader of the thread that runs the
     * lookup.
     */
    public static CompletableFuture<IScellApiResolver> getApiResolverAsync(final InputStream licenseContent,
                                                                           final ClassLoader classLoader) {
        try {
            return getApiResolverAsync(new Data()
                    .setLicenseContent(licenseContent).setCustomClassLoader(classLoader));
        } catch (Exception e) {
            return CompletableFuture.supplyAsync(() -> {
                throw new ApiCoreImplementationLoadingException("License not found");
            });
        }
    }


    public static CompletableFuture<IScellApiResolver> getApiResolverAsync(final Data initData) {
        // Captured before any work starts, so the logged duration covers lookup, initialization
        // and injector creation.
        final long startTime = System.nanoTime();

        final ClassLoader classLoader = initData.getCustomClassLoader();
        final CompletableFuture<CoreModule> coreModuleFuture = loadServiceModule(CoreModule.class, classLoader);
        // Both lookups start at once, but the UI lookup is only awaited after core initialization
        // finishes, so it can overlap with that work.
        final CompletableFuture<UiModule> uiModuleFuture = loadServiceModule(UiModule.class, classLoader);

        final CompletableFuture<IScellApiResolver> resultFuture = coreModuleFuture
                .thenApply(coreModule -> new ScellModules(coreModule, uiModuleFuture))
                .thenCompose(initModules -> initModules.init(initData)
                        .thenCompose(modules -> {
                            // A null here means ServiceLoader found no CoreModule provider (see
                            // ScellModules.init).
                            if (modules == null) {
                                throw new ApiCoreImplementationNotFoundException("SCell API Core implementation not found");
                            }

                            return modules.uiModule.thenApply(uiModule -> {
                                external.com.google.inject.Module guiceModule = modules.coreModule;

                                // Having no UI provider is not an error; the injector is then
                                // built from the core bindings alone.
                                if (uiModule != null) {
                                    boolean processSuccess = true;
                                    try {
                                        uiModule.processData(initData);
                                    } catch (Exception e) {
                                        getLogger(initData.getLoggerFactory()).error("Cannot init UI module", e);
                                        processSuccess = false;
                                    }

                                    if (processSuccess) {
                                        // With override semantics, the UI binding wins for any key
                                        // bound by both modules. So IProductInfo resolves to the
                                        // UI version info when the UI module is active.
                                        guiceModule = Modules.override(guiceModule).with(uiModule);
                                    }
                                }

                                // createInjector runs each module's configure now. That is why
                                // core init and processData must finish first: the configure
                                // methods read the state those steps set.
                                return modules.coreModule.getResolver(Guice.createInjector(guiceModule));
                            });
                        }));
        return withErrorLogging(resultFuture, initData.getLoggerFactory(), startTime);
    }

    private static <TResult> CompletableFuture<TResult> loadServiceModule(Class<TResult> moduleClass, ClassLoader classLoader) {
        // Runs on the common fork-join pool, so the context class loader read below belongs to
        // that worker thread, not to the caller.
        return CompletableFuture.supplyAsync(() -> {
            final ClassLoader cl = classLoader != null
                    ? classLoader
                    : Thread.currentThread().getContextClassLoader();

            final ServiceLoader<TResult> modules = ServiceLoader.load(moduleClass, cl);

            // Only the first provider in iteration order is used, and null is returned when none
            // is registered. The provider is instantiated here, so a provider constructor that
            // throws fails this future.
            final Optional<TResult> result = StreamSupport.stream(modules.spliterator(), false).findFirst();
            return result.orElse(null);
        });
    }

    private static <TResult> CompletableFuture<TResult> withErrorLogging(CompletableFuture<TResult> source,
                                                                         ILoggerFactory loggerFactory,
                                                                         long startTime) {
        // The returned stage carries the same result or exception as source, so callers still see
        // the original outcome; this only adds logging. For example, 1_250_000_000 ns elapsed is
        // logged as 1250 ms.
        return source.whenComplete((e, throwable) -> {
            final Logger logger = getLogger(loggerFactory);
            logger.info("SCell init took {} ms", (System.nanoTime() - startTime) / 1_000_000);

            if (throwable == null) {
                return;
            }

            // Failures from a dependent stage arrive wrapped in a CompletionException. This logs
            // the wrapped exception's own cause when it has one, otherwise the wrapped exception
            // itself. For example, CompletionException -> ApiCoreImplementationNotFoundException
            // with no cause logs ApiCoreImplementationNotFoundException.
            Throwable reason = throwable.getCause().getCause();
            if (reason == null) {
                reason = throwable.getCause();
            }

            logger.error("Error during SCell API initialization", reason);
        });
    }

    private static Logger getLogger(final ILoggerFactory loggerFactory) {
        return loggerFactory == null
                ? LoggerFactory.getLogger(ScellApiEntryPoint.class)
                : loggerFactory.getLogger(ScellApiEntryPoint.class);
    }

    /**
     * Pairs the core module, which may be null, with the UI lookup, which may still be running.
     */
    private static final class ScellModules {
        public final CoreModule coreModule;
        public final CompletableFuture<UiModule> uiModule;

        private ScellModules(final CoreModule coreModule, final CompletableFuture<UiModule> uiModule) {
            this.coreModule = coreModule;
            this.uiModule = uiModule;
        }

        // coreModule could be null
        public CompletableFuture<ScellModules> init(final Data data) {
            // Resolves to this holder once the core finishes initializing. Without a core module
            // it resolves to null, which the caller turns into
            // ApiCoreImplementationNotFoundException.
            if (coreModule != null) {
                return coreModule.init(data).thenApply(x -> this);
            }
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * <b>Scell initialization data.</b>
     * <br><br>
     * Scell instance can be created and initialized using data that is optionally specified and provided to it.
     * Provide this data (or parts of it) explicitly when creating Scell api instance in {@link ScellApiEntryPoint}.
     * <br><br>
     */
    public static class Data {

        /**
         * Null until set; ScellCoreModuleImpl.init fills it with an SLF4J-based factory when
         * absent.
         */
        private ILoggerFactory loggerFactory;
        private ClassLoader customClassLoader;
        /**
         * Boxed and defaulting to true; only disableAutoLoadSystemFonts changes it.
         */
        private Boolean autoLoadSystemFonts = true;
        /**
         * An empty array rather than null, so getLicenseData has bytes to wrap even when no
         * license was given.
         */
        private byte[] licenseData = new byte[0];

        /**
         * Gets logger factory.
         *
         * @return {@link ILoggerFactory} instance.
         */
        public ILoggerFactory getLoggerFactory() {
            return loggerFactory;
        }

        /**
         * Sets logger factory. Logger factory will be used for creating loggers by Scell.
         *
         * @param loggerFactory The logger factory
         * @return Data instance
         */
        public Data setLoggerFactory(final ILoggerFactory loggerFactory) {
            this.loggerFactory = loggerFactory;
            return this;
        }

        public ClassLoader getCustomClassLoader() {
            return customClassLoader;
        }

        public Data setCustomClassLoader(final ClassLoader customClassLoader) {
            this.customClassLoader = customClassLoader;
            return this;
        }

        public Boolean getAutoLoadSystemFonts() {
            return autoLoadSystemFonts;
        }

        /**
         * Disables auto-loading system fonts on Scell initialization.
         *
         * @return Data instance
         */
        public Data disableAutoLoadSystemFonts() {
            autoLoadSystemFonts = false;
            return this;
        }

        public InputStream getLicenseData() {
            // Wraps the stored bytes in a fresh stream on each call, so the license can be read
            // more than once, for example by different modules.
            return new ByteArrayInputStream(licenseData);
        }

        /**
         * Sets Scell license using input stream with license data.
         *
         * @return Data instance
         */
        public Data setLicenseContent(final InputStream licenseData) throws IOException {
            // A null stream keeps whatever license was stored before; otherwise the stream is read
            // fully into memory.
            if (licenseData == null) {
                return this;
            }
            this.licenseData = JavaConvertor.toByteArray(licenseData);
            return this;
        }

        /**
         * Sets Scell license using path to the file containing the license.
         *
         * @return Data instance
         */
        public Data setLicenseContent(final String licenseFilePath) throws IOException {
            // Null or empty paths are ignored, and a missing file surfaces as an IOException from
            // newInputStream.
            if (licenseFilePath == null || licenseFilePath.isEmpty()) {
                return this;
            }
            InputStream licenseData = Files.newInputStream(Paths.get(licenseFilePath));
            this.licenseData = JavaConvertor.toByteArray(licenseData);
            return this;
        }
    }
}
