package com.brinotia.scell.service.clipboard.html.reader.css;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks property parsers to be registered with
 * {@link PropertyParserRegistry} when found by scanning the package of
 * {@link PropertyParser}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RegisteredParser {

    /**
     * The registry keys parsers by getName() and getAliases() of the created instance.
     */
    String name();

    String[] aliases() default {};

}
