/*
 * Registers the formatting services as registry singletons: the format factory, the date/time
 * value parser, the format recognizer and the formatter.
 */
package com.brinotia.desktopspecific;

import com.brinotia.formatter.FormatRecognizer;
import com.brinotia.formatter.ValueRecognizer;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.ValueParser;
import com.brinotia.scomponents.services.format.FormatFactory;
import com.brinotia.scomponents.services.format.Formatter;

public class FormatterStartupRegistry implements ServiceRegistry.Registration {

    @Override
    public void register(ServiceRegistry registry) {
        // FormatRecognizer's static fields look up ValueParser and FormatFactory, so both must be
        // registered before that class loads.
        registry.registerSingleton(FormatFactory.class, PoiFormatFactory::new);
        registry.registerSingleton(ValueParser.class, DateTimeValueParser::new);
        registry.registerSingleton(com.brinotia.scomponents.services.format.FormatRecognizer.class, FormatRecognizer::new);
        registry.registerSingleton(Formatter.class, ValueRecognizer::new);
    }
}
