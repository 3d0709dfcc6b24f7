/*
 * Character constants used when assembling the style block's text, separating rules and properties
 * and quoting values.
 */
package com.brinotia.scell.service.clipboard.html.css;

public class CssChars {
    public static final char TAB = '\t';
    public static final char NEWLINE = '\n';
    public static final char SEMICOLON = ';';
    public static final char QUOTE = '"';
    public static final char SPACE = ' ';
    public static final char COLON = ':';
    public static final char APOSTROPHE = '\'';
    public static final char BACKSLASH = '\\';
}
