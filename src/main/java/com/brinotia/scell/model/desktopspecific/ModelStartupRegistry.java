/*
 * Registers the desktop implementations of the model's services with a ServiceRegistry by passing
 * a supplier for each service type to registerSingleton. Secret stores come from
 * SecretStoreFactoryImpl, OS detection from DesktopOsDetector and DPI from an inline provider.
 * Fonts, storages and styles use the desktop or default classes.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.scell.model.desktopspecific.font.DesktopFontStyles;
import com.brinotia.scell.model.service.font.DefaultFontManager;
import com.brinotia.scell.model.service.secret.SecretStoreFactory;
import com.brinotia.scomponents.api.model.style.font.FontManager;
import com.brinotia.scomponents.api.model.style.font.FontStyles;
import com.brinotia.scomponents.helper.IOsFinger;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.model.storages.DefaultStorageFactory;
import com.brinotia.scomponents.services.model.storages.StorageFactory;
import com.brinotia.scomponents.services.model.style.DefaultStyleFactory;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.render.DpiProvider;

public class ModelStartupRegistry implements ServiceRegistry.Registration {
    @Override
    public void register(ServiceRegistry registry) {
        // Each ::new reference is only the supplier that builds the instance; register itself
        // creates none of the services.
        registry.registerSingleton(SecretStoreFactory.class, SecretStoreFactoryImpl::new);
        registry.registerSingleton(IOsFinger.class, DesktopOsDetector::new);
        registry.registerSingleton(DpiProvider.class, () -> new DpiProvider() {
            @Override
            public double getDpi() {
                // DPI is a constant 96 here; nothing is read from the screen.
                return 96.0D;
            }
        });
        registry.registerSingleton(FontStyles.class, DesktopFontStyles::new);
        registry.registerSingleton(FontManager.class, DefaultFontManager::new);
        registry.registerSingleton(StorageFactory.class, DefaultStorageFactory::new);
        registry.registerSingleton(StyleFactory.class, DefaultStyleFactory::new);
    }
}
