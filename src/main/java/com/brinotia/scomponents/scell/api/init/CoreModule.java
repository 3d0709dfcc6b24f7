/*
 * Contract for the core module that ScellApiEntryPoint loads through ServiceLoader. init must
 * complete before configure runs, and getResolver returns the resolver over the resulting
 * injector.
 */
package com.brinotia.scomponents.scell.api.init;

import com.brinotia.scomponents.scell.api.IScellApiResolver;

import external.com.google.inject.AbstractModule;
import external.com.google.inject.Injector;

import java.util.concurrent.CompletableFuture;

abstract class CoreModule extends AbstractModule {
    public abstract CompletableFuture<Void> init(ScellApiEntryPoint.Data initData);
    public abstract IScellApiResolver getResolver(Injector injector);
}
