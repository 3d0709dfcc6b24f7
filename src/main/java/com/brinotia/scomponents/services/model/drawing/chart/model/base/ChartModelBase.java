package com.brinotia.scomponents.services.model.drawing.chart.model.base;

import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.element.ElementSet;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Options of a chart group of one chart type. The elements given replace the type's default
 * elements ({@link #getComponents()}) of the same class.
 */
public abstract class ChartModelBase {
    private final ElementSet<Element<?>> elements;

    protected ChartModelBase(@Nullable Set<? extends Element<?>> components) {
        // getComponents() is called from this constructor. A subclass override therefore runs
        // before the subclass's own fields are set, and must not read them.
        this.elements = new ElementSet<>(getComponents(), components);
    }

    /** The default elements of the chart type. */
    @Nullable
    protected Set<? extends Element<?>> getComponents() {
        return Collections.emptySet();
    }

    /**
     * getData() and getCommon() return the same set, built once in the constructor.
     */
    public ElementSet<Element<?>> getData() {
        return elements;
    }

    public ElementSet<Element<?>> getCommon() {
        return elements;
    }

    public Set<Element<?>> getElements() {
        return elements.asSet();
    }
}
