/*
 * A threshold holding a Double percentile value, dispatched through visitPercentile;
 * ValueThreshold handles storage and equality.
 */
package com.brinotia.scomponents.services.condformat.threshold;

public class PercentileThreshold extends ValueThreshold<Double>
{

    public PercentileThreshold(Double value, boolean isInclusive)
    {
        super(value, isInclusive);
    }

    @Override
    public <TResult> TResult accept(ThresholdVisitor<TResult> visitor)
    {
        return visitor.visitPercentile(this);
    }

}
