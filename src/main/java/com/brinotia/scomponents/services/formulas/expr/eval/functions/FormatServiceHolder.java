/*
 * Resolves the Formatter service from the service registry once, on first use, and shares it
 * through a holder-class singleton.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.format.Formatter;

public class FormatServiceHolder {

    private final Formatter formatService;

    private FormatServiceHolder() {
        this.formatService = ServiceRegistry.getInstance().resolve(Formatter.class);
    }

    public static FormatServiceHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Formatter getFormatService() {
        return formatService;
    }

    /**
     * The JVM initialises this nested class on the first getInstance call, so the registry lookup
     * runs exactly once, even under concurrent first calls.
     */
    private static final class InstanceHolder {

        private static final FormatServiceHolder INSTANCE = new FormatServiceHolder();
    }
}
