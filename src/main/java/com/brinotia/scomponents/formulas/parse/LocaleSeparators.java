/*
 * Sets, for each formula-text convention, the character used between function arguments, between
 * array columns, between array rows and before the decimal part. formatNumber writes numbers with
 * that decimal character.
 */
package com.brinotia.scomponents.formulas.parse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Separators of formula text: arguments, array columns and rows, decimals.
 */
public enum LocaleSeparators {
    DEFAULT(',', ',', ';', '.'),
    /**
     * ';' goes between arguments and columns and '|' between rows, which leaves ',' free to be the
     * decimal separator.
     */
    RUSSIAN(';', ';', '|', ',');

    private final char argument;
    private final char column;
    private final char row;
    private final char decimal;

    LocaleSeparators(char argument, char column, char row, char decimal) {
        this.argument = argument;
        this.column = column;
        this.row = row;
        this.decimal = decimal;
    }

    public char argumentSeparator() {
        return argument;
    }

    public char columnSeparator() {
        return column;
    }

    public char rowSeparator() {
        return row;
    }

    public char decimalSeparator() {
        return decimal;
    }

    /**
     * A new format is built on each call, so no DecimalFormat instance is shared between threads.
     */
    public String formatNumber(double d) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
        symbols.setDecimalSeparator(decimal);
        // There is no grouping and at most 15 fraction digits, and trailing zeros are dropped: 2.5
        // gives "2,5" under RUSSIAN, and 3.0 gives "3".
        DecimalFormat format = new DecimalFormat("0.###############", symbols);
        return format.format(d);
    }
}
