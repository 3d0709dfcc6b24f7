package com.brinotia.scomponents.services.model.drawing.chart.element;

import com.brinotia.scomponents.services.model.drawing.chart.common.ChartGrouping;
import com.brinotia.scomponents.services.model.drawing.chart.element.base.GroupingElement;
import com.brinotia.scomponents.services.model.drawing.chart.elements.AxisComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A component of a series model; {@link Base} holds the components read for every chart group.
 */
public abstract class ChartComponent<T> extends Entry<T> {
    protected ChartComponent(T value) {
        super(value);
    }

    public static final class Base {
        /**
         * Only a holder of nested classes; never instantiated.
         */
        private Base() {
        }

        /** Grouping of a chart group (c:grouping). */
        public static final class GroupingComponent extends GroupingElement implements AxisComponent {
            /** Grouping used when the chart doesn't name one. */
            public static final ChartGrouping grouping = ChartGrouping.STANDARD;

            /**
             * The parameter hides the static field of the same name; a null grouping becomes
             * STANDARD in GroupingElement, the same value.
             */
            public GroupingComponent(ChartGrouping grouping) {
                super(grouping);
            }
        }

        /** Ids of the axes a chart group is plotted on (c:axId). */
        public static final class AxisIdComponent extends Element<List<Long>> implements AxisComponent {
            public AxisIdComponent(List<Long> ids) {
                // Ids are copied and frozen; a null list throws.
                super(Collections.unmodifiableList(new ArrayList<>(ids)));
            }

            public List<Long> getIds() {
                return getValue();
            }
        }
    }
}
