/*
 * Holds the shown points of one series, each pairing a category of type TCat with its numeric
 * cache point, together with the series entry they came from; the fields are fixed once built.
 */
package com.brinotia.scomponents.services.model.drawing.chart.common;

import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;

import java.util.Collections;
import java.util.List;

/**
 * The points of one series paired with their categories, ready to be shown.
 */
public final class SeriesPoints<TCat> {
    private final SeriesEntry<?> entry;
    private final List<Point<TCat>> points;

    public SeriesPoints(SeriesEntry<?> entry, List<Point<TCat>> points) {
        this.entry = entry;
        // Wraps the given list without copying it, so changes the caller later makes to that list
        // still show through; a null list throws.
        this.points = Collections.unmodifiableList(points);
    }

    public SeriesEntry<?> getEntry() {
        return entry;
    }

    public List<Point<TCat>> getPoints() {
        return points;
    }

    public static final class Point<TCat> {
        private final TCat category;
        private final DataCache.Point<Double> value;

        public Point(TCat category, DataCache.Point<Double> value) {
            this.category = category;
            this.value = value;
        }

        public TCat getCategory() {
            return category;
        }

        public DataCache.Point<Double> getValue() {
            return value;
        }
    }
}
