/*
 * Format symbols for formulas that use a dot as the decimal separator and a comma between
 * arguments, as in "ROUND(1.5,0)".
 */
package com.brinotia.scomponents.formulas.separators;

import com.brinotia.scomponents.formulas.parse.FormatSymbols;

public class DotCommaSeparators implements FormatSymbols {
    @Override
    public char getDecimalSeparator() {
        return '.';
    }

    @Override
    public char getListSeparator() {
        return ',';
    }
}
