/*
 * Resolves a function name written in a formula to a shared FunctionDefinition. It uses the
 * FunctionSource obtained once from ServiceRegistry and a name-keyed cache. A cache miss strips
 * dots from the name and compares it, ignoring case, with each source class's simple name. The
 * first class whose instance can be obtained is cached under the name exactly as given.
 */
package com.brinotia.scomponents.formulas.factory;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.formulas.FunctionSource;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class FunctionLookup {
    private static final FunctionSource functionSource;
    static {
        // Runs during static initialization, so a FunctionSource must be registered in
        // ServiceRegistry before FunctionLookup is first used.
        functionSource = ServiceRegistry.getInstance().resolve(FunctionSource.class);
    }

    /**
     * Keyed by the name exactly as passed in, with case and dots kept. "sum" and "SUM" are stored
     * as separate entries that point to the same instance.
     */
    private static final Map<String, FunctionDefinition> cache = new HashMap<>();

    /**
     * Only static members are used, so no instances are created.
     */
    private FunctionLookup() {
    }

    @Nullable
    public static FunctionDefinition find(String functionName) {
        FunctionDefinition functionDef = cache.get(functionName);

        if (functionDef != null)
            return functionDef;
        // The regex "\\." matches a literal dot, so every dot is removed. For example,
        // "ERROR.TYPE" becomes "ERRORTYPE".
        String simpleName = functionName.replaceAll("\\.", "");

        // A linear scan of every source class, done only on a cache miss.
        for (Class<? extends FunctionDefinition> functionClass : functionSource.getFunctionClasses()) {
            if (functionClass.getSimpleName().equalsIgnoreCase(simpleName)) {
                FunctionDefinition instance = functionSource.getFunction(functionClass);
                // A class that matches but cannot be instantiated is skipped without caching, and
                // the scan moves on to later classes.
                if (instance != null) {
                    cache.put(functionName, instance);
                    return instance;
                }
            }
        }

        // Unknown names are not cached, so each call with such a name repeats the full scan.
        return null;
    }
}
