/*
 * Pairs a format category with the format code string expressing it.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.formatter.FormatType;

public interface FormatPattern {
    FormatType getFormatType();

    String getFormatCode();
}
