/*
 * Registers one singleton factory for each service interface. Several factories build small
 * lambda-based implementations around state that is created once per singleton, and two factories
 * resolve other services from the same registry.
 */
package com.brinotia.scomponents.desktopspecific;

import com.brinotia.common.api.utils.web.HyperlinkOptions;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.DisplayScale;
import com.brinotia.scomponents.helper.Interner;
import com.brinotia.scomponents.helper.ScaleGetter;
import com.brinotia.scomponents.helper.StopwatchSupplier;
import com.brinotia.scomponents.services.CacheServices;
import com.brinotia.scomponents.services.Localization;
import com.brinotia.scomponents.services.ServiceKeys;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.cache.CacheService;
import com.brinotia.scomponents.services.cache.ConcurrentCacheService;
import com.brinotia.scomponents.services.colors.ColorPool;
import com.brinotia.scomponents.services.localization.FunctionNamesProvider;
import com.brinotia.scomponents.services.localization.LocalizationService;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.properties.PropertyResolver;
import com.brinotia.scomponents.services.regex.RegexPropertyResolver;
import com.brinotia.scomponents.services.text.SplitterService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the desktop implementations of the basic services: caches and pools, patterns, localization,
 * hyperlink options, stopwatches and the display scale (served by the UI toolkit's {@link ScaleGetter}).
 */
public final class UpLevelStartupRegistry implements ServiceRegistry.Registration {
    @Override
    public void register(ServiceRegistry registry) {
        registry.registerSingleton(CacheServices.CacheFactory.class, WeakCacheFactory::new);
        registry.registerSingleton(CacheService.class, ConcurrentCacheService::new);
        registry.registerSingleton(StopwatchSupplier.class, DefaultCacheFactory::new);
        registry.registerSingleton(PropertyResolver.class, RegexPropertyResolver::new);
        registry.registerSingleton(SplitterService.class, SplitterService::new);
        registry.registerSingleton(HyperlinkOptions.class, HyperlinkOptions::new);
        registry.registerSingleton(ColorPool.class, () -> {
            // One map is created for the singleton, and every call on the pool returns that same
            // map, so all users share it.
            Map<Integer, ARGB> colors = new ConcurrentHashMap<>();
            return () -> colors;
        });
        registry.registerSingleton(ServiceKeys.ValuePool.class, () -> {
            // The pool hands out the intern method of one interner, so every use goes through that
            // single shared interner.
            Interner<Value<Object>> interner = new WeakInterner<>();
            return () -> interner::intern;
        });
        registry.registerSingleton(FunctionNamesProvider.class, FunctionsLoader::new);
        registry.registerSingleton(LocalizationService.class,
                () -> new Localization(registry.resolve(FunctionNamesProvider.class)));
        // No DisplayScale is built here; the ScaleGetter resolved from the registry serves as the
        // DisplayScale, and this method does not register a ScaleGetter.
        registry.registerSingleton(DisplayScale.class, () -> registry.resolve(ScaleGetter.class));
    }
}
