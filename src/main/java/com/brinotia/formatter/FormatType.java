package com.brinotia.formatter;

import com.brinotia.common.api.utils.EnumType;

/**
 * EN: Format type.
 * RU: тип формата.
 */
public enum FormatType implements EnumType {

    /**
     * Constant order fixes ordinal() and values(), so reordering changes both.
     */
    GENERAL, NUMBER, CURRENCY, ACCOUNTING,
    DATE, TIME, PERCENTAGE, FRACTION, SCIENTIFIC, TEXT, SPECIAL, CUSTOM

}
