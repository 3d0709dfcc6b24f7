/*
 * Startup hook that registers PpiResolver as a singleton in the service registry, created through
 * DisplayResolver's constructor.
 */
package com.brinotia.scell;

import com.brinotia.scell.measure.DisplayResolver;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.render.PpiResolver;

public class IntegrationStartupRegistry implements ServiceRegistry.Registration {
	@Override
	public void register(final ServiceRegistry registry) {
		registry.registerSingleton(PpiResolver.class, DisplayResolver::new);
	}
}
