/*
 * Contract supplying the decimal and list separator characters for formula text.
 */
package com.brinotia.scomponents.formulas.parse;

public interface FormatSymbols {
    char getDecimalSeparator();
    char getListSeparator();
}
