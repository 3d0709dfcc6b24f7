/*
 * Hands out function definitions by class, creating each one at most once and keeping it in a map
 * shared by every caller. Subclasses decide how an instance is built through instantiate.
 * getFunction locks the map, reuses a stored instance or asks instantiate for one, and turns a
 * failed creation into null. The set of available classes defaults to the shared built-in set.
 */
package com.brinotia.scomponents.formulas.factory;

import com.brinotia.scomponents.services.formulas.FunctionSource;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractFunctionFactory implements FunctionSource {
    /**
     * Holds one instance per requested class. Every getFunction call reads and fills it while
     * holding this map's monitor.
     */
    private final Map<Class<? extends FunctionDefinition>, FunctionDefinition> cache
            = new HashMap<>();

    /**
     * Subclass hook that builds a new instance of the given class. Throwing
     * FunctionInstantiateException makes getFunction return null for that class instead of
     * failing.
     */
    protected abstract <TResult extends FunctionDefinition> TResult instantiate(Class<? extends FunctionDefinition> functionClass) throws FunctionInstantiateException;

    @Override
    public Set<Class<? extends FunctionDefinition>> getFunctionClasses() {
        // Subclasses report this same static set unless they override the method.
        return BuiltinFunctions.functionClasses;
    }

    @Override
    @Nullable
    public FunctionDefinition getFunction(Class<? extends FunctionDefinition> functionClass) {
        // Holding the lock across the whole computeIfAbsent keeps two threads from both
        // instantiating the same class and keeps the HashMap consistent. Because instantiate runs
        // while the lock is held, a slow constructor delays every other lookup.
        synchronized (cache) {
            // When the mapping function returns null, HashMap.computeIfAbsent records nothing. A
            // class that failed to instantiate is therefore tried again on the next call rather
            // than cached as missing.
            return cache.computeIfAbsent(functionClass, f -> {
                try {
                    return instantiate(f);
                } catch (FunctionInstantiateException e) {
                    // This null becomes the method's result, which is why getFunction is marked
                    // @Nullable.
                    return null;
                } //enable lazy single instance
            });
        }
    }
}
