/*
 * Reads the cell values of one sheet from its cell storage for the rule evaluators, both as
 * callbacks per cell and as streams. Each method starts a new stream over the storage of the given
 * range through cells, which drops entries without content. numerics narrows that stream to
 * numeric values, and the min, max, double and value queries are built on those two. Nothing is
 * cached, so every call reads the storage as it is at that moment.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Map;
import java.util.OptionalDouble;
import java.util.function.BiConsumer;
import java.util.stream.DoubleStream;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * The values the cells of a sheet hold (a formula cell its computed value), as the rules read them.
 */
public class SheetCellValues implements EvaluationContext {

    private final Sheet3 sheet;

    public SheetCellValues(Sheet3 sheet) {
        this.sheet = sheet;
    }

    private Stream<Map.Entry<PointAddress, CellContent>> cells(Address range) {
        // Entries whose content is null are dropped here, so every later step may call getValue on
        // the content.
        return sheet.getStorages().getCellStorage().streamRange(range).filter(e -> e.getValue() != null);
    }

    private Stream<Map.Entry<PointAddress, NumericValue>> numerics(Address range) {
        return cells(range)
                .filter(e -> e.getValue().getValue() instanceof NumericValue)
                .map(e -> Map.entry(e.getKey(), (NumericValue) e.getValue().getValue()));
    }

    @Override
    public void forEachValue(Address range, BiConsumer<PointAddress, Value<?>> forEach) {
        // The content's value is passed on as it is, without a null or blank check; RuleRunner
        // makes those checks itself.
        cells(range).forEach(e -> forEach.accept(e.getKey(), e.getValue().getValue()));
    }

    @Override
    public void forEachNumeric(Address range, BiConsumer<PointAddress, NumericValue> forEach) {
        numerics(range).forEach(e -> forEach.accept(e.getKey(), e.getValue()));
    }

    @Nullable
    @Override
    public Double minValue(Address range) {
        OptionalDouble min = doubleStream(range).min();
        // Null, not zero, when the range holds no numeric value, so callers can tell an empty
        // range from a minimum of 0.
        return min.isPresent() ? min.getAsDouble() : null;
    }

    @Nullable
    @Override
    public Double maxValue(Address range) {
        OptionalDouble max = doubleStream(range).max();
        return max.isPresent() ? max.getAsDouble() : null;
    }

    @Override
    public DoubleStream doubleStream(Address range) {
        // Only values that are NumericValue instances count; values of any other type are skipped.
        return numericValues(range).mapToDouble(NumericValue::getValue);
    }

    @Override
    public Stream<NumericValue> numericValues(Address range) {
        return numerics(range).map(Map.Entry::getValue);
    }

    @Override
    public Stream<? extends Value<?>> values(Address range) {
        return cells(range).map(e -> (Value<?>) e.getValue().getValue());
    }
}
