/*
 * Registers four singleton services with a ServiceRegistry, binding the date conversion, date
 * formatting, function source and date arithmetic interfaces to implementation constructors.
 */
package com.brinotia.scomponents;

import com.brinotia.scomponents.desktopspecific.DateTimeUtils;
import com.brinotia.scomponents.desktopspecific.DesktopFormatter;
import com.brinotia.scomponents.formulas.factory.FunctionSourceFactory;
import com.brinotia.scomponents.services.DateFormatting;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateArithmetic;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.FunctionSource;
import com.brinotia.scomponents.services.formulas.expr.impl.ExpressionConverter;

/**
 * Relies on the implicit public no-argument constructor, because StartupLoader creates this class
 * reflectively from its name.
 */
public final class FormulasStartupRegistry implements ServiceRegistry.Registration {
    @Override
    public void register(ServiceRegistry registry) {
        // Constructor references leave the creation of each implementation to the registry instead
        // of building it here.
        registry.registerSingleton(DateConverter.class, ExpressionConverter::new);
        registry.registerSingleton(DateFormatting.Formatter.class, DesktopFormatter::new);
        registry.registerSingleton(FunctionSource.class, FunctionSourceFactory::new);
        registry.registerSingleton(DateArithmetic.class, DateTimeUtils::new);
    }
}
