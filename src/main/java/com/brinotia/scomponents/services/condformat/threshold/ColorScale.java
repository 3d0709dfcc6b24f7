/*
 * Models a color scale rule as a collection of at least two stops, each pairing a color with a
 * threshold. Visitors reach it through visitColorScale. Equality compares the stops position by
 * position in iteration order.
 */
package com.brinotia.scomponents.services.condformat.threshold;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.condformat.Rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

public class ColorScale implements Rule
{

    /**
     * A value pair of color and threshold; equals and hashCode use both fields, so stops built
     * from equal parts match.
     */
    public static class ColorScaleStop
    {
        private final ARGB color;

        private final Threshold threshold;

        public ColorScaleStop(ARGB color, Threshold threshold)
        {
            this.color = color;
            this.threshold = threshold;
        }

        public ARGB getColor()
        {
            return this.color;
        }

        public Threshold getThreshold()
        {
            return this.threshold;
        }


        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }

            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            ColorScaleStop other = (ColorScaleStop)o;

            return Objects.equals(this.color, other.color) &&
                   Objects.equals(this.threshold, other.threshold);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(this.color, this.threshold);
        }
    }

    private final Collection<ColorScaleStop> stops;

    public ColorScale(Collection<ColorScaleStop> stops)
    {
        // Fewer than two stops are rejected with IllegalArgumentException, and a null collection
        // fails here with NullPointerException from size().
        if (stops.size() < 2)
        {
            throw new IllegalArgumentException("Color scale cannot have less than 2 parts");
        }

        // Wraps the given collection in a read-only view without copying it, so later changes to
        // the caller's collection show through.
        this.stops = Collections.unmodifiableCollection(stops);
    }

    public Collection<ColorScaleStop> getStops()
    {
        return this.stops;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitColorScale(this);
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ColorScale other = (ColorScale)o;

        // Copies both sides into lists because the unmodifiable view does not override equals.
        // List equality then requires equal stops in the same order, so a scale with stops red
        // then green differs from one with green then red.
        return Objects.equals(new ArrayList<>(this.stops), new ArrayList<>(other.stops));
    }

    @Override
    public int hashCode()
    {
        // Hashes the same list form used in equals, so equal scales get equal hashes.
        return Objects.hash(new ArrayList<>(this.stops));
    }

}
