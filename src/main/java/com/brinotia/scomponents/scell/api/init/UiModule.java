/*
 * Optional UI bindings; processData runs before configure and may reject the module by throwing.
 */
package com.brinotia.scomponents.scell.api.init;

import external.com.google.inject.AbstractModule;

abstract class UiModule extends AbstractModule {
    // intended to check license
    public abstract void processData(ScellApiEntryPoint.Data data);
}
