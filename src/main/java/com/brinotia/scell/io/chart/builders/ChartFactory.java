package com.brinotia.scell.io.chart.builders;

import com.brinotia.scell.io.chart.extractor.Doc4jChartExtractor;
import com.brinotia.scell.io.chart.extractor.Doc4jChartSeriesExtractor;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.drawing.chart.element.Element;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartSeries;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartModelBase;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.context.ChartContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * Reads one docx4j chart group (c:barChart, c:lineChart...) into a chart model: the common settings and
 * the series data are read here, the options of the chart type by the subclass.
 *
 * @param <TSource>      docx4j chart group type
 * @param <TSeries>      docx4j series type of the group
 * @param <TChartModel>  chart group options of the model
 * @param <TSeriesModel> series options of the model
 */
public abstract class ChartFactory<TSource extends Child, TSeries extends Child,
        TChartModel extends ChartModelBase, TSeriesModel extends ChartSeriesModel> {

    private final Doc4jChartExtractor extractor;
    private final ConversionContext conversionContext;

    /**
     * The extractor fixes which chart type this factory reads, and every source and series passed
     * in must be of that type.
     */
    protected ChartFactory(Doc4jChartExtractor extractor, ConversionContext conversionContext) {
        this.extractor = extractor;
        this.conversionContext = conversionContext;
    }

    public Doc4jChartExtractor getExtractor() {
        return extractor;
    }

    public ConversionContext getConversionContext() {
        return conversionContext;
    }

    /** The series options of one series. */
    protected abstract TSeriesModel createStyle(TSource chart, TSeries series);

    /** The model of the chart group with the series read. */
    protected abstract ChartModel<TChartModel, TSeriesModel> createModel(TSource chart, ChartContext chartContext,
                                                                      List<SeriesEntry<TSeriesModel>> entries);

    @SuppressWarnings("unchecked")
    public ChartModel<TChartModel, TSeriesModel> createChart(TSource source) {
        // Chart-wide settings are read once per group, and every series of the group shares them.
        ChartContext chartContext = new ChartContext(extractor.type,
                extractor.varyColorsExtractor.get(source), extractor.getDataLabels(source));

        Doc4jChartSeriesExtractor seriesExtractor = extractor.seriesExtractor;
        List<SeriesEntry<TSeriesModel>> entries = new ArrayList<>();
        // A group without a series list yields a model with no entries rather than failing.
        List<? extends Child> seriesList = extractor.serExtractor.get(source);
        if (seriesList != null) {
            for (Child child : seriesList) {
                // Because of erasure, this cast checks nothing. A series of the wrong type fails
                // later, inside createStyle, where the subclass uses its own type.
                TSeries ser = (TSeries) child;
                ChartSeries series = new ChartSeries(
                        seriesExtractor.getIdx(ser),
                        seriesExtractor.getOrder(ser),
                        seriesExtractor.getTitle(ser, conversionContext),
                        seriesExtractor.getCategory(ser, conversionContext),
                        seriesExtractor.getValue(ser, conversionContext),
                        seriesExtractor.getLabels(ser));
                // Each series gets its options from the subclass, which also sees the whole group
                // for group-level values.
                entries.add(new SeriesEntry<>(series, createStyle(source, ser)));
            }
        }
        // Entries follow c:order, the plot order, not their order in the XML. List.sort is stable,
        // so equal orders keep document order.
        entries.sort(Comparator.comparingLong(e -> e.series.order));
        return createModel(source, chartContext, entries);
    }

    /** The grouping and axis id elements of the chart group (those it has). */
    protected Set<Element<?>> groupElements(TSource chart) {
        // LinkedHashSet keeps grouping before axis ids. Elements the group lacks are dropped, so
        // the set may be empty.
        Set<Element<?>> result = new LinkedHashSet<>();
        Stream.of(extractor.getGroupingComponent(chart), extractor.getAxisIdComponent(chart))
                .filter(Objects::nonNull)
                .forEach(result::add);
        return result;
    }
}
