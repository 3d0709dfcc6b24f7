/*
 * Converts a docx4j scatter chart into a ScatterChartModel through the ChartFactory template.
 * createStyle gives each series its options, and createModel builds the chart options from the
 * scatter style and axis ids. Only plain scatter charts are handled, so a single extractor
 * constant is used throughout.
 */
package com.brinotia.scell.io.chart.builders;

import com.brinotia.scell.io.chart.builders.ChartFactory;
import com.brinotia.scell.io.chart.extractor.Doc4jChartExtractor;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.drawing.chart.elements.AxisComponent;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;
import com.brinotia.scomponents.services.model.drawing.chart.elements.series.IteratorFactory;
import com.brinotia.scomponents.services.model.drawing.chart.elements.series.MarkerElement;
import com.brinotia.scomponents.services.model.drawing.chart.elements.series.SeriesFormatElement;
import com.brinotia.scomponents.services.model.drawing.chart.elements.series.SeriesLabelsElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.context.ChartContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.ScatterStyle;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.docx4j.dml.chart.CTScatterChart;
import org.docx4j.dml.chart.CTScatterSer;

public class ScatterChartBuilder extends ChartFactory<CTScatterChart, CTScatterSer,
        ScatterChartModel.ChartOptions, ScatterChartModel.SeriesOptions> {

    /**
     * This constant goes to the superclass and is also used directly in createModel, so axis ids
     * always come from the scatter extractor.
     */
    private static final Doc4jChartExtractor SCATTER_EXTRACTOR = Doc4jChartExtractor.SCATTER_CHART;

    public ScatterChartBuilder(ConversionContext conversionContext) {
        super(SCATTER_EXTRACTOR, conversionContext);
    }

    @Override
    protected ScatterChartModel.SeriesOptions createStyle(CTScatterChart scatterChart, CTScatterSer ser) {
        // All series share one fixed element set of format, labels, marker and an IteratorFactory,
        // and none of it depends on the series passed in.
        Set<SeriesElement> chartElements = Stream.<SeriesElement>of(
                new SeriesFormatElement(),
                new SeriesLabelsElement(),
                new IteratorFactory(),
                new MarkerElement()
        ).collect(Collectors.toSet());

        return new ScatterChartModel.SeriesOptions(chartElements);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected ChartModel<ScatterChartModel.ChartOptions, ScatterChartModel.SeriesOptions> createModel(CTScatterChart scatterChart, ChartContext chartContext, List<SeriesEntry<ScatterChartModel.SeriesOptions>> seriesEntries) {
        // Unlike the bar builder, only the axis id component is collected, with no grouping or
        // default axis component.
        Set<AxisComponent> axisComponents = Stream.<AxisComponent>of(
            SCATTER_EXTRACTOR.getAxisIdComponent(scatterChart)
        ).collect(Collectors.toSet());

        // The raw casts skip compile-time generic checks on the entry list and the returned model,
        // which is why unchecked and rawtypes warnings are suppressed; the chart's scatterStyle
        // string value is mapped by ScatterStyle.fromString.
        return (ChartModel) new ScatterChartModel(chartContext, (List) seriesEntries,
                new ScatterChartModel.ChartOptions(
                        ScatterStyle.fromString(scatterChart.getScatterStyle().getVal().value()),
                        axisComponents
                )
        );
    }
}
