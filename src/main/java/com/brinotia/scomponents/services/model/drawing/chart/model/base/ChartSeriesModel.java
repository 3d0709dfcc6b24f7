package com.brinotia.scomponents.services.model.drawing.chart.model.base;

import com.brinotia.scomponents.services.model.drawing.chart.element.ElementSet;
import com.brinotia.scomponents.services.model.drawing.chart.element.Entry;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Options of one series of one chart type. The entries given replace the type's default
 * entries ({@link #getComponents()}) of the same class.
 */
public abstract class ChartSeriesModel {
    private final ElementSet<Entry<?>> entries;

    protected ChartSeriesModel(@Nullable Set<? extends Entry<?>> components) {
        // getComponents() is called from this constructor. A subclass override runs before the
        // subclass's own fields are set, so it must not read them.
        this.entries = new ElementSet<>(getComponents(), components);
    }

    /** The default entries of the chart type. */
    @Nullable
    protected Set<? extends Entry<?>> getComponents() {
        return Collections.emptySet();
    }

    public ElementSet<Entry<?>> getData() {
        return entries;
    }

    public Set<Entry<?>> getEntries() {
        return entries.asSet();
    }
}
