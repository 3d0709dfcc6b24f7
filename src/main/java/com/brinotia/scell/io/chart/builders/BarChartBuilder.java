/*
 * Converts a docx4j bar chart, flat or 3D, into a BarChartModel through the ChartFactory template.
 * The constructor uses the 3D flag to pick the matching extractor and field getters once.
 * createStyle supplies the options for each series, and createModel builds the chart-level options
 * and axis set. Because the flag settles every variant choice, it has to agree with the chart
 * objects later passed in.
 */
package com.brinotia.scell.io.chart.builders;

import com.brinotia.scell.io.chart.builders.ChartFactory;
import com.brinotia.scell.io.chart.extractor.Doc4jChartExtractor;
import com.brinotia.scell.io.utils.ChartDataUtils;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.common.core.utils.functional.GetterMonad;
import com.brinotia.scomponents.services.model.drawing.chart.elements.AxisComponent;
import com.brinotia.scomponents.services.model.drawing.chart.elements.SeriesElement;
import com.brinotia.scomponents.services.model.drawing.chart.elements.axis.DefaultAxisComponent;
import com.brinotia.scomponents.services.model.drawing.chart.elements.series.BarFillElement;
import com.brinotia.scomponents.services.model.drawing.chart.elements.series.BarShapeElement;
import com.brinotia.scomponents.services.model.drawing.chart.elements.series.SeriesFormatElement;
import com.brinotia.scomponents.services.model.drawing.chart.elements.series.SeriesLabelsElement;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.drawing.chart.model.context.ChartContext;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarDirection;
import com.brinotia.scomponents.services.model.drawing.chart.model.impl.BarShape;
import com.brinotia.scomponents.services.model.drawing.chart.options.bar.BarChartOptionsBuilder;
import com.brinotia.scomponents.services.model.drawing.chart.options.bar.BarSeriesOptionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.docx4j.dml.chart.CTBar3DChart;
import org.docx4j.dml.chart.CTBarChart;
import org.docx4j.dml.chart.CTBarDir;
import org.docx4j.dml.chart.CTBarSer;
import org.docx4j.dml.chart.CTGapAmount;
import org.docx4j.dml.chart.CTOverlap;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * T stays generic so one class can serve both CTBarChart and CTBar3DChart; the series type is
 * CTBarSer either way.
 */
public class BarChartBuilder<T extends Child> extends ChartFactory<T, CTBarSer, BarChartModel.BarChartSettings, BarChartModel.BarSeriesOptions> {

    private static final Doc4jChartExtractor barExtractor = Doc4jChartExtractor.BAR_CHART;
    private static final Doc4jChartExtractor bar3DExtractor = Doc4jChartExtractor.BAR_3D_CHART;

    /**
     * Accessors for the three chart-level bar fields are fixed at construction, so createModel
     * never branches on the 3D flag again.
     */
    private final GetterMonad<CTBarDir> barDirGetter;
    private final GetterMonad<CTGapAmount> gapWidthGetter;
    private final GetterMonad<CTOverlap> overlapGetter;

    public BarChartBuilder(boolean isBar3D, ConversionContext conversionContext) {
        super(isBar3D ? bar3DExtractor : barExtractor, conversionContext);

        // Each getter is bound to one docx4j class's accessor, so a builder made with isBar3D true
        // reads only CTBar3DChart fields and one made with false reads only CTBarChart fields.
        this.barDirGetter = isBar3D ? new GetterMonad<>(CTBar3DChart::getBarDir) :
                new GetterMonad<>(CTBarChart::getBarDir);
        this.gapWidthGetter = isBar3D ? new GetterMonad<>(CTBar3DChart::getGapWidth) :
                new GetterMonad<>(CTBarChart::getGapWidth);
        // 3D bar charts carry no overlap value
        this.overlapGetter = isBar3D ? new GetterMonad<>(bar3D -> null) :
                new GetterMonad<>(CTBarChart::getOverlap);
    }

    @Override
    protected BarChartModel.BarSeriesOptions createStyle(T barChart, CTBarSer series) {
        // Every bar series gets the same four elements whatever chart or series is given; toSet
        // keeps no order, so element order can't be relied on.
        Set<SeriesElement> chartElements = Stream.<SeriesElement>of(
                        new BarFillElement(),
                        new SeriesFormatElement(),
                        new SeriesLabelsElement(),
                        new BarShapeElement()
                )
                .collect(Collectors.toSet());

        // Shape is left null here and again in the chart options below, so this builder sets no
        // bar shape.
        return new BarSeriesOptionsBuilder().shape((BarShape) null).elements(chartElements).build();
    }

    @Override
    protected ChartModel<BarChartModel.BarChartSettings, BarChartModel.BarSeriesOptions> createModel(T barChart, ChartContext chartContext, List<SeriesEntry<BarChartModel.BarSeriesOptions>> entries) {
        // Axis ids and grouping come from the chart through the extractor chosen in the
        // constructor, added alongside a default component; equal components would collapse into
        // one set entry.
        Set<AxisComponent> axisGroupComponents = Stream.<AxisComponent>of(
            getExtractor().getAxisIdComponent(barChart),
            getExtractor().getGroupingComponent(barChart),
            new DefaultAxisComponent()
        ).collect(Collectors.toSet());

        // Direction is read as the enum's string value and mapped by BarDirection.fromString, gap
        // width and overlap are passed through ChartDataUtils (for 3D charts it receives null as
        // the overlap), and the item list starts empty.
        return new BarChartModel(chartContext, entries,
                new BarChartOptionsBuilder()
                        .direction(BarDirection.fromString(barDirGetter.get(barChart).getVal().value()))
                        .gapWidth(ChartDataUtils.toGapWidth(gapWidthGetter.get(barChart)))
                        .shape((BarShape) null)
                        .overlap(ChartDataUtils.toOverlap(overlapGetter.get(barChart)))
                        .items(new ArrayList<>())
                        .axisComponents(axisGroupComponents)
                        .build()
        );
    }
}
