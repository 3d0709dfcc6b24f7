/*
 * A threshold holding a plain Double value, dispatched through visitNum; ValueThreshold handles
 * storage and equality.
 */
package com.brinotia.scomponents.services.condformat.threshold;

public class NumThreshold extends ValueThreshold<Double>
{

    public NumThreshold(Double value, boolean isInclusive)
    {
        super(value, isInclusive);
    }

    @Override
    public <TResult> TResult accept(ThresholdVisitor<TResult> visitor)
    {
        return visitor.visitNum(this);
    }

}
