package com.brinotia.scomponents.services.render;

import java.util.Objects;

/**
 * A length with its unit.
 */
public final class Length {
    private final double value;
    private final DimensionType type;

    public Length(double value, DimensionType type) {
        this.value = value;
        // The unit is required; the value may be any double, including zero, negative or NaN.
        this.type = Objects.requireNonNull(type, "type");
    }

    public static Length of(double value, DimensionType type) {
        return new Length(value, type);
    }

    // Null for a null value, as for a coordinate that is left as it is.
    public static Length of(Double value, DimensionType type) {
        return value == null ? null : new Length(value, type);
    }

    public double getValue() {
        return value;
    }

    // The length in points.
    public double getValue(DimensionConverter converter) {
        return toDouble(converter);
    }

    // The length in pixels of the view.
    public double convert(DimensionConverter converter) {
        return convert(converter, DimensionType.PIXELS);
    }

    public DimensionType getType() {
        return type;
    }

    public double convert(DimensionConverter converter, DimensionType target) {
        return converter.convert(value, type, target);
    }

    // The length in points, the unit of the model.
    public double toDouble(DimensionConverter converter) {
        return convert(converter, DimensionType.POINTS);
    }

    public double getValue(DimensionConverter converter, DimensionType target) {
        return convert(converter, target);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Length)) {
            return false;
        }
        Length other = (Length) o;
        // Double.compare makes NaN equal to itself and keeps 0.0 apart from -0.0, as the boxed
        // hash below does; units are compared by identity.
        return Double.compare(value, other.value) == 0 && type == other.type;
    }

    @Override
    public int hashCode() {
        // Hashes the boxed value, so equal lengths always hash alike.
        return Objects.hash(value, type);
    }

    @Override
    public String toString() {
        return value + " " + type;
    }
}
