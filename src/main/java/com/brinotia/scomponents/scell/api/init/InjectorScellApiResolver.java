/*
 * Resolves instances through a Guice injector, which is set once it has been built and can be
 * extended later. Each register call replaces the held injector with a child of the current one,
 * so later resolve calls see the new binding plus all earlier ones.
 */
package com.brinotia.scomponents.scell.api.init;

import com.brinotia.scomponents.scell.api.IScellApiResolver;

import external.com.google.inject.Binder;
import external.com.google.inject.Injector;
import external.com.google.inject.Key;

final class InjectorScellApiResolver implements IScellApiResolver {

    private Injector injector;

    void setInjector(final Injector injector) {
        this.injector = injector;
    }

    @Override
    public <TInstance> TInstance resolve(final Class<TInstance> c) {
        return injector.getInstance(c);
    }

    @Override
    public <TInstance> void registerInstance(Class<TInstance> type, TInstance instance) {
        // Guice refuses a child binding for a key its parent already binds, so register calls can
        // add types but cannot replace existing bindings.
        injector = injector.createChildInjector(new external.com.google.inject.Module() {
            @Override
            public void configure(Binder binder) {
                binder.bind(type).toInstance(instance);
            }
        });
    }


    @Override
    public <TInstance> void registerImplementation(Class<TInstance> type, Class<? extends TInstance> implementation) {
        injector = injector.createChildInjector(new external.com.google.inject.Module() {
            @Override
            public void configure(Binder binder) {
                binder.bind(Key.get(type)).to(implementation);
            }
        });
    }
}
