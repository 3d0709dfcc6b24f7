/*
 * Base for thresholds that hold a typed value plus an inclusive flag; the subclasses add only
 * visitor dispatch.
 */
package com.brinotia.scomponents.services.condformat.threshold;

import java.util.Objects;

public abstract class ValueThreshold<TValue> implements Threshold
{

    private final TValue value;

    private final boolean inclusive;

    protected ValueThreshold(TValue value, boolean isInclusive)
    {
        this.value = value;
        this.inclusive = isInclusive;
    }

    public TValue getValue()
    {
        return this.value;
    }

    @Override
    public boolean isInclusive()
    {
        return this.inclusive;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // The getClass check keeps subclasses apart, so a NumThreshold and a PercentThreshold that
        // both hold 50.0 and are both inclusive are not equal. A null value equals only another
        // null value.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ValueThreshold<?> other = (ValueThreshold<?>)o;

        return Objects.equals(this.value, other.value) &&
               Objects.equals(this.inclusive, other.inclusive);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.value, this.inclusive);
    }
}
