package com.brinotia.scomponents.scell.api;

/**
 * Resolves the instances of the SCell API services.
 */
public interface IScellApiResolver {

    <TInstance> TInstance resolve(Class<TInstance> c);

    <TInstance> void registerInstance(Class<TInstance> type, TInstance instance);

    <TInstance> void registerImplementation(Class<TInstance> type, Class<? extends TInstance> implementation);
}
