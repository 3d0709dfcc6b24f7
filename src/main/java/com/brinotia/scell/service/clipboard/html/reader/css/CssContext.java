/*
 * Looks up CSS property parsers by name and element style handlers by tag name.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

public interface CssContext {

    PropertyParser findProperty(String name);

    ElementStyleHandler findElementHandler(String tagName);

}
