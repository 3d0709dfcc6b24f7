/*
 * Spinner whose editor is an IntegerNumberField. Its constructor takes min and max first but hands
 * them to NumberSpinner after the initial value and step.
 */
package com.brinotia.scell.integration.control;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class IntegerNumberSpinner extends NumberSpinner {

    public IntegerNumberSpinner() {
        super();
    }

    public IntegerNumberSpinner(BigDecimal min, BigDecimal max, BigDecimal initialValue, BigDecimal amountToStepBy, NumberFormat format) {
        super(initialValue, amountToStepBy, min, max, format);
    }

    @Override
    protected IntegerNumberField createNumberField(double value, NumberFormat format) {
        return new IntegerNumberField(value, format);
    }
}
