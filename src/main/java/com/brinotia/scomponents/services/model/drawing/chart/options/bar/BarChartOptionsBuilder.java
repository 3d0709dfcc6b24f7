/*
 * Collects bar chart group options through chained setters and turns them into a
 * BarChartModel.BarChartSettings in build. Direction starts as COLUMN, while gap width, shape and
 * overlap stay null until they are set. Each items call replaces the list with a copy, whereas
 * axisComponents adds to one insertion-ordered set across calls, converting grouping elements to
 * the bar form with standard mapped to clustered. build passes the component set itself, or null
 * when it is empty.
 */
package com.brinotia.scomponents.services.model.drawing.chart.options.bar;

import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesLine;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.element.base.GroupingElement;
import com.brinotia.scomponents.services.model.drawing.chart.element.data.Grouping;
import com.brinotia.scomponents.services.model.drawing.chart.elements.AxisComponent;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarDirection;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarShape;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Builds the chart group options of a bar chart model.
 */
public class BarChartOptionsBuilder {
    private BarDirection direction = BarDirection.COLUMN;
    private Integer gapWidth;
    private BarShape shape;
    private Byte overlap;
    private List<SeriesLine> items = new ArrayList<>();
    private final Set<Element<?>> components = new LinkedHashSet<>();

    public BarChartOptionsBuilder direction(BarDirection direction) {
        this.direction = direction;
        return this;
    }

    public BarChartOptionsBuilder gapWidth(Integer gapWidth) {
        this.gapWidth = gapWidth;
        return this;
    }

    public BarChartOptionsBuilder shape(BarShape shape) {
        this.shape = shape;
        return this;
    }

    public BarChartOptionsBuilder overlap(Byte overlap) {
        this.overlap = overlap;
        return this;
    }

    /** The series lines. */
    public BarChartOptionsBuilder items(List<SeriesLine> items) {
        // Copies the list so that later changes to the caller's list do not reach the builder; a
        // null list throws NullPointerException.
        this.items = new ArrayList<>(items);
        return this;
    }

    /** Axis components (axis ids, grouping); those that are not elements are skipped. */
    public BarChartOptionsBuilder axisComponents(Set<? extends AxisComponent> axisComponents) {
        // Nulls and components that are not Elements are dropped before conversion. The
        // LinkedHashSet keeps first-seen order and holds equal elements once.
        axisComponents.stream()
                .filter(Objects::nonNull)
                .filter(Element.class::isInstance)
                .map(c -> (Element<?>) c)
                .map(BarChartOptionsBuilder::toBarElement)
                .forEach(components::add);
        return this;
    }

    // a bar chart keeps its grouping in a Grouping element; "standard" bars are drawn clustered
    private static Element<?> toBarElement(Element<?> element) {
        // Elements already of type Grouping pass through unchanged. Any other GroupingElement
        // whose grouping is STANDARD becomes Grouping(CLUSTERED), while one with STACKED becomes
        // Grouping(STACKED).
        if (element instanceof GroupingElement && !(element instanceof Grouping)) {
            ChartGrouping grouping = ((GroupingElement) element).getGrouping();
            return new Grouping(grouping == ChartGrouping.STANDARD ? ChartGrouping.CLUSTERED : grouping);
        }
        return element;
    }

    public BarChartModel.BarChartSettings build() {
        return new BarChartModel.BarChartSettings(direction, gapWidth, shape, overlap, items,
                components.isEmpty() ? null : components);
    }
}
