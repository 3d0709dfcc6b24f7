/*
 * A threshold standing for the maximum end of a scale that carries only an inclusive flag and
 * dispatches through visitMax.
 */
package com.brinotia.scomponents.services.condformat.threshold;

import java.util.Objects;

public class MaxThreshold implements Threshold
{
    private final Boolean inclusive;

    public MaxThreshold(boolean inclusive)
    {
        this.inclusive = inclusive;
    }

    @Override
    public boolean isInclusive()
    {
        return this.inclusive;
    }

    @Override
    public <TResult> TResult accept(ThresholdVisitor<TResult> visitor)
    {
        return visitor.visitMax(this);
    }

    @Override
    public boolean equals(Object o)
    {
        // Uses instanceof rather than getClass, so any MaxThreshold with the same flag is equal,
        // and a null argument gives false.
        if (!(o instanceof MaxThreshold))
        {
            return false;
        }

        MaxThreshold other = (MaxThreshold)o;

        return Objects.equals(this.inclusive, other.inclusive);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(this.inclusive);
    }

}
