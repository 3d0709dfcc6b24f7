/*
 * A threshold holding a Double percent value, dispatched through visitPercent; ValueThreshold
 * handles storage and equality.
 */
package com.brinotia.scomponents.services.condformat.threshold;

public class PercentThreshold extends ValueThreshold<Double>
{

    public PercentThreshold(Double value, boolean isInclusive)
    {
        super(value, isInclusive);
    }

    @Override
    public <TResult> TResult accept(ThresholdVisitor<TResult> visitor)
    {
        return visitor.visitPercent(this);
    }
}
