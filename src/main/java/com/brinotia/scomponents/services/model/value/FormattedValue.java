/*
 * Pairs a cell Value with the ActiveFormat that applies to it. The constructor rejects null for
 * either, and both fields are used for equality and hashing.
 */
package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.format.ActiveFormat;

/**
 * A cell value paired with its format.
 */
public class FormattedValue {
    private final Value value;
    private final ActiveFormat format;

    public FormattedValue(Value value, ActiveFormat format) {
        Preconditions.checkNotNull(value, "The value argument can not be null.");
        Preconditions.checkNotNull(format, "The format argument can not be null.");

        this.value = value;
        this.format = format;
    }

    public Value getValue() {
        return value;
    }

    public ActiveFormat getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (other == this) {
            return true;
        }

        // Uses instanceof rather than a class comparison, so an instance of a subclass can equal a
        // plain FormattedValue.
        if (!(other instanceof FormattedValue)) {
            return false;
        }

        FormattedValue otherFormattedValue = (FormattedValue) other;
        return otherFormattedValue.value.equals(value) && otherFormattedValue.format.equals(format);
    }

    @Override
    public int hashCode() {
        // Combines the fields with a 31 multiplier from a seed of 7. Both fields are non-null
        // because of the constructor checks, so no null guard is needed.
        int hash = 7;
        hash = 31 * hash + this.value.hashCode();
        hash = 31 * hash + this.format.hashCode();
        return hash;
    }
}
