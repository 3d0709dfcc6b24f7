/*
 * Supplies the integration library's services to a ServiceRegistry: register maps each service
 * interface to a constructor reference for its implementation. A static block runs once, when the
 * class is initialized, and authorizes every PackageAuthorizer.ClosedPackage value inside
 * DefaultReflectionHelper.execute.
 */
package com.brinotia.scell.common;

import com.brinotia.scell.common.fx.control.helper.FxScaleGetter;
import com.brinotia.scell.common.fx.control.helper.MapFilterMenuContentStreamer;
import com.brinotia.scell.integration.css.CssMetaDataFactory;
import com.brinotia.scell.integration.input.INamedKeyBindingFactory;
import com.brinotia.scell.integration.input.NamedKeyBindingFactory;
import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scell.menu.fx.IMapFilterMenuContentStreamer;
import com.brinotia.scomponents.helper.ReflectionHelper;
import com.brinotia.scomponents.helper.ScaleGetter;
import com.brinotia.scomponents.services.ServiceRegistry;

/**
 * Registers the integration library services
 */
public class IntegrationLibStartupRegistry implements ServiceRegistry.Registration {

    static {
        // authorize every closed package once on class load
        new DefaultReflectionHelper().execute(()-> {
            PackageAuthorizer authorizer = new PackageAuthorizer();
            // Looping over values() means a constant added to ClosedPackage is authorized without
            // changing this block.
            for(PackageAuthorizer.ClosedPackage cp : PackageAuthorizer.ClosedPackage.values()) {
                authorizer.authorize(cp);
            }
        });
    }

    /**
     * Creating an instance initializes the class first, so the static authorization has already
     * run.
     */
    public IntegrationLibStartupRegistry() {
    }

    @Override
    public void register(ServiceRegistry serviceRegistry) {
        serviceRegistry.registerSingleton(INamedKeyBindingFactory.class, NamedKeyBindingFactory::new);
        // ColorAccentApplier needs this factory registered before its first CSS pass.
        serviceRegistry.registerSingleton(ICssMetaDataFactory.class, CssMetaDataFactory::new);
        serviceRegistry.registerSingleton(IMapFilterMenuContentStreamer.class, MapFilterMenuContentStreamer::new);
        serviceRegistry.registerSingleton(ReflectionHelper.class, DefaultReflectionHelper::new);
        serviceRegistry.registerSingleton(ScaleGetter.class, FxScaleGetter::new);
    }
}
