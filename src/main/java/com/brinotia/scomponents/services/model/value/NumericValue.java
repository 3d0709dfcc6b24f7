/*
 * Wraps a double as a cell value. createInstance allocates a new object on each call, except for
 * NaN, which always maps to one shared instance, and equality follows Double.compare rather than
 * ==.
 */
package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.enums.ValueType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class represents numeric value. Internal implementation is a double wrapper.
 */
public final class NumericValue implements Value<Double> {

    private static final NumericValue NAN = new NumericValue(Double.NaN);

    private static final long serialVersionUID = -5269376898654955694L;

    private final double value;

    private NumericValue(double value) {
        this.value = value;
    }

    /**
     * Create an instance of the class.
     *
     * @param value double primitive
     * @return NumericValue instance
     */
    @JsonCreator
    public static NumericValue createInstance(@JsonProperty("value") double value) {
        // NaN is folded into one object, and because equals uses Double.compare, NaN values are
        // equal to each other here, unlike NaN == NaN.
        if (Double.isNaN(value)) {
            return NAN;
        }
        return new NumericValue(value);
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.NUMERIC;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NumericValue that = (NumericValue) o;

        // Double.compare also separates 0.0 from -0.0: compare(0.0, -0.0) is 1, so those two
        // values are not equal.
        if (Double.compare(that.value, value) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit pattern from doubleToLongBits into 32 bits, which matches
        // Double.hashCode and stays consistent with equals.
        long temp = Double.doubleToLongBits(value);
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return "NumericValue(" +
                Double.toString(value) +
                ')';
    }
}
