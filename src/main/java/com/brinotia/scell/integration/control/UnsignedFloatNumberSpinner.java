/*
 * NumberSpinner built around an UnsignedFloatNumberField; without arguments it keeps the base
 * defaults of value 0, step 1 and range 0 to 1000.
 */
package com.brinotia.scell.integration.control;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class UnsignedFloatNumberSpinner extends NumberSpinner {

    public UnsignedFloatNumberSpinner() {
    }

    public UnsignedFloatNumberSpinner(BigDecimal value, BigDecimal step, BigDecimal min, BigDecimal max, NumberFormat nf) {
        super(value, step, min, max, nf);
    }

    @Override
    protected UnsignedFloatNumberField createNumberField(double value, NumberFormat nf) {
        return new UnsignedFloatNumberField(value, nf);
    }

}
