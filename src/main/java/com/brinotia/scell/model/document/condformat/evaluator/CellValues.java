/*
 * Gives read access to the cell values in sheet ranges: per-cell callbacks, streams of all or only
 * numeric values, and per-range minimum and maximum. The collection overloads of minValue and
 * maxValue build on the single-range versions and drop ranges that return null.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Collection;
import java.util.Objects;
import java.util.OptionalDouble;
import java.util.function.BiConsumer;
import java.util.stream.DoubleStream;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public interface CellValues {

    void forEachValue(Address range, BiConsumer<PointAddress, Value<?>> forEach);

    void forEachNumeric(Address range, BiConsumer<PointAddress, NumericValue> forEach);

    @Nullable
    Double minValue(Address range);

    /**
     * Example: ranges whose minima are 3, null and 1 give OptionalDouble.of(1). An empty
     * collection, or one where every range returns null, gives an empty OptionalDouble.
     */
    default OptionalDouble minValue(Collection<Address> ranges) {
        return ranges.stream()
            .map(this::minValue)
            .filter(Objects::nonNull)
            .mapToDouble(Double::doubleValue)
            .min();
    }

    @Nullable
    Double maxValue(Address range);

    /**
     * maxValue follows the same rule as minValue, so maxima of 3, null and 1 give
     * OptionalDouble.of(3).
     */
    default OptionalDouble maxValue(Collection<Address> ranges) {
        return ranges.stream()
            .map(this::maxValue)
            .filter(Objects::nonNull)
            .mapToDouble(Double::doubleValue)
            .max();
    }

    DoubleStream doubleStream(Address range);

    Stream<NumericValue> numericValues(Address range);

    Stream<? extends Value<?>> values(Address range);
}
