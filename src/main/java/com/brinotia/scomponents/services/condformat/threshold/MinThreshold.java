/*
 * A threshold standing for the minimum end of a scale that carries only an inclusive flag and
 * dispatches through visitMin.
 */
package com.brinotia.scomponents.services.condformat.threshold;

import java.util.Objects;

public class MinThreshold implements Threshold
{
    private final Boolean inclusive;

    public MinThreshold(boolean inclusive)
    {
        this.inclusive = inclusive;
    }

    @Override
    public boolean isInclusive() {
        return this.inclusive;
    }

    @Override
    public <TResult> TResult accept(ThresholdVisitor<TResult> visitor)
    {
        return visitor.visitMin(this);
    }

    @Override
    public boolean equals(Object o)
    {
        // Uses instanceof rather than getClass, so any MinThreshold with the same flag is equal,
        // and a null argument gives false.
        if (!(o instanceof MinThreshold))
        {
            return false;
        }

        MinThreshold other = (MinThreshold)o;

        return Objects.equals(this.inclusive, other.inclusive);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(this.inclusive);
    }
}
