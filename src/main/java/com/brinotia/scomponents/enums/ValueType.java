/*
 * Kinds of cell value; rich strings are a kind apart from plain strings.
 */
package com.brinotia.scomponents.enums;

public enum ValueType {
    BLANK,
    BOOLEAN,
    NUMERIC,
    STRING,
    RICH_STRING,
    ERROR
}
