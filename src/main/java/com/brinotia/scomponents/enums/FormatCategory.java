/*
 * Categories of number format, ranging from general through text and special.
 */
package com.brinotia.scomponents.enums;

public enum FormatCategory {
    GENERAL,
    NUMBER,
    CURRENCY,
    ACCOUNTING,
    DATE,
    TIME,
    PERCENTAGE,
    FRACTION,
    SCIENTIFIC,
    TEXT,
    SPECIAL
}
