/*
 * Names a CSS property parser, with optional extra names it is also found under.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

public interface PropertyParser {

    String getName();

    String[] getAliases();
}
