package com.brinotia.scell.service.clipboard.html.reader.css;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks element style handlers to be registered with
 * {@link ElementHandlerRegistry} when found by scanning the package of
 * {@link ElementStyleHandler}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RegisteredElement {

    /**
     * The registry keys handlers by getTagName() of the created instance.
     */
    String value();
}
