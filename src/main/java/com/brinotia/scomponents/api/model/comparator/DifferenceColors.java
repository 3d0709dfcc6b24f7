/*
 * Per-type lookup for comparison results: the constructor stores one colour for each
 * DifferenceType and pairs each type with a fixed mismatch message.
 */
package com.brinotia.scomponents.api.model.comparator;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

import java.util.HashMap;
import java.util.Map;

public class DifferenceColors
{
    private final static String VALUE_MESSAGE = "- values do not match";
    private final static String FORMULA_MESSAGE = "- formulas do not match";
    private final static String CALCULATION_RESULT_MESSAGE = "- formula calculation results do not match";

    private final Map<DifferenceType, IColor> colors;
    private final Map<DifferenceType, String> messages;

    /**
     * Colours are stored as given, so passing null for one makes getColor return null for that
     * type.
     */
    public DifferenceColors(IColor valueColor, IColor formulaColor, IColor calculationResultColor)
    {
        colors = new HashMap<>();
        colors.put(DifferenceType.VALUE, valueColor);
        colors.put(DifferenceType.FORMULA, formulaColor);
        colors.put(DifferenceType.CALCULATION_RESULT, calculationResultColor);
        messages = new HashMap<>();
        messages.put(DifferenceType.VALUE, VALUE_MESSAGE);
        messages.put(DifferenceType.FORMULA, FORMULA_MESSAGE);
        messages.put(DifferenceType.CALCULATION_RESULT, CALCULATION_RESULT_MESSAGE);
    }

    /**
     * All three enum constants have an entry, so null comes back only for a null type or for a
     * colour that was passed as null.
     */
    public IColor getColor(DifferenceType type)
    {
        return colors.get(type);
    }

    /**
     * Returns the fixed message for the type, for example the formula message for FORMULA; a null
     * type yields null.
     */
    public String getMessage(DifferenceType type)
    {
        return messages.get(type);
    }
}
