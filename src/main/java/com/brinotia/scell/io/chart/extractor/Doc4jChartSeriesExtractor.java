package com.brinotia.scell.io.chart.extractor;

import com.brinotia.scell.io.chart.ChartConversionHelper;
import com.brinotia.scell.io.chart.ChartDataSources;
import com.brinotia.scell.io.utils.ChartDataUtils;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.common.core.utils.functional.GetterMonad;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesName;

import org.docx4j.dml.chart.CTAreaSer;
import org.docx4j.dml.chart.CTAxDataSource;
import org.docx4j.dml.chart.CTBarSer;
import org.docx4j.dml.chart.CTBubbleSer;
import org.docx4j.dml.chart.CTDLbls;
import org.docx4j.dml.chart.CTLineSer;
import org.docx4j.dml.chart.CTNumDataSource;
import org.docx4j.dml.chart.CTPieSer;
import org.docx4j.dml.chart.CTRadarSer;
import org.docx4j.dml.chart.CTScatterSer;
import org.docx4j.dml.chart.CTSerTx;
import org.docx4j.dml.chart.CTUnsignedInt;
import org.jetbrains.annotations.Nullable;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * Doc4j chart's series data extractor.
 * <p>
 *     Contains all types of series data getters for different series types (title, order, idx, category, value, labels).
 * </p>
 *
 */
public enum Doc4jChartSeriesExtractor {

    /**
     * Each constant reads one docx4j series class. The 2D and 3D constants of Doc4jChartExtractor
     * share these because both hold the same series type.
     */
    AREA_CHART(
            new GetterMonad<>(CTAreaSer::getIdx),
            new GetterMonad<>(CTAreaSer::getOrder),
            new GetterMonad<>(CTAreaSer::getTx),
            new GetterMonad<>(CTAreaSer::getDLbls),
            new GetterMonad<>(CTAreaSer::getCat),
            new GetterMonad<>(CTAreaSer::getVal)),

    BAR_CHART(
            new GetterMonad<>(CTBarSer::getIdx),
            new GetterMonad<>(CTBarSer::getOrder),
            new GetterMonad<>(CTBarSer::getTx),
            new GetterMonad<>(CTBarSer::getDLbls),
            new GetterMonad<>(CTBarSer::getCat),
            new GetterMonad<>(CTBarSer::getVal)),

    /**
     * Bubble and scatter series have no cat or val elements. Here xVal fills the category slot and
     * yVal fills the value slot, so getCategory returns the X values and getValue returns the Y
     * values.
     */
    BUBBLE_CHART(
            new GetterMonad<>(CTBubbleSer::getIdx),
            new GetterMonad<>(CTBubbleSer::getOrder),
            new GetterMonad<>(CTBubbleSer::getTx),
            new GetterMonad<>(CTBubbleSer::getDLbls),
            new GetterMonad<>(CTBubbleSer::getXVal),
            new GetterMonad<>(CTBubbleSer::getYVal)),

    LINE_CHART(
            new GetterMonad<>(CTLineSer::getIdx),
            new GetterMonad<>(CTLineSer::getOrder),
            new GetterMonad<>(CTLineSer::getTx),
            new GetterMonad<>(CTLineSer::getDLbls),
            new GetterMonad<>(CTLineSer::getCat),
            new GetterMonad<>(CTLineSer::getVal)),

    PIE_CHART(
            new GetterMonad<>(CTPieSer::getIdx),
            new GetterMonad<>(CTPieSer::getOrder),
            new GetterMonad<>(CTPieSer::getTx),
            new GetterMonad<>(CTPieSer::getDLbls),
            new GetterMonad<>(CTPieSer::getCat),
            new GetterMonad<>(CTPieSer::getVal)),

    SCATTER_CHART(
            new GetterMonad<>(CTScatterSer::getIdx),
            new GetterMonad<>(CTScatterSer::getOrder),
            new GetterMonad<>(CTScatterSer::getTx),
            new GetterMonad<>(CTScatterSer::getDLbls),
            new GetterMonad<>(CTScatterSer::getXVal),
            new GetterMonad<>(CTScatterSer::getYVal)),

    RADAR_CHART(
            new GetterMonad<>(CTRadarSer::getIdx),
            new GetterMonad<>(CTRadarSer::getOrder),
            new GetterMonad<>(CTRadarSer::getTx),
            new GetterMonad<>(CTRadarSer::getDLbls),
            new GetterMonad<>(CTRadarSer::getCat),
            new GetterMonad<>(CTRadarSer::getVal))
    ;

    /**
     * Getter for doc4j idx element extraction from series
     */
    private final GetterMonad<CTUnsignedInt> idxExtractor;

    /**
     * Getter for doc4j order element extraction from series
     */
    private final GetterMonad<CTUnsignedInt> orderExtractor;

    /**
     * Getter for doc4j series name element extraction from series
     */
    private final GetterMonad<CTSerTx> txExtractor;

    /**
     * Getter for doc4j data labels element extraction from series
     */
    private final GetterMonad<CTDLbls> dlBlsExtractor;

    /**
     * Getter for doc4j category data element extraction from series
     */
    @Nullable
    private final GetterMonad<CTAxDataSource> catExtractor;

    /**
     * Getter for doc4j value data element extraction from series
     */
    @Nullable
    private final GetterMonad<CTNumDataSource> valExtractor;

    /**
     * The category and value getters are marked nullable. getCategory and getValue return null
     * when their getter is null instead of failing.
     */
    Doc4jChartSeriesExtractor(
            GetterMonad<CTUnsignedInt> idxExtractor,
            GetterMonad<CTUnsignedInt> orderExtractor,
            GetterMonad<CTSerTx> txExtractor,
            GetterMonad<CTDLbls> dlBlsExtractor,
            @Nullable GetterMonad<CTAxDataSource> catExtractor,
            @Nullable GetterMonad<CTNumDataSource> valExtractor) {
        this.idxExtractor = idxExtractor;
        this.orderExtractor = orderExtractor;
        this.txExtractor = txExtractor;
        this.dlBlsExtractor = dlBlsExtractor;
        this.catExtractor = catExtractor;
        this.valExtractor = valExtractor;
    }

    /**
     * Fetches the idx of the specified series.
     *
     * @param ser series to get idx of
     * @param <TChart> chart type to get series' idx for
     * @return series' idx
     */
    public <TChart extends Child> long getIdx(TChart ser) {
        // In the chart schema, idx identifies the series while order gives its position among the
        // series. The two can differ, so neither can stand in for the other.
        return ChartDataUtils.unwrap(idxExtractor.get(ser));
    }

    /**
     * Fetches the order of the specified series.
     *
     * @param ser series to get order of
     * @param <TChart> chart type to get series' order for
     * @return series' order
     */
    public <TChart extends Child> long getOrder(TChart ser) {
        return ChartDataUtils.unwrap(orderExtractor.get(ser));
    }

    /**
     * Creates the title of the specified series.
     *
     * @param ser series to get title for
     * @param context conversion context
     * @param <TChart> chart type to get series' title for
     * @return series' title
     */
    public <TChart extends Child> SeriesName getTitle(TChart ser, ConversionContext context) {
        // The series name can be a string reference or a literal value, and the conversion context
        // is handed on to convert it.
        return ChartConversionHelper.getSerTxModel(context, this.txExtractor.get(ser));
    }

    /**
     * Returns component containing data labels of specified series.
     *
     * @param ser series to extract labels from
     * @param <TChart> chart type to get data labels for
     * @return data labels of specified ser
     */
    public <TChart extends Child> DataLabels getLabels(TChart ser) {
        // These are the series-level labels, separate from the chart-level labels returned by
        // Doc4jChartExtractor.getDataLabels.
        return ChartDataUtils.unwrap(dlBlsExtractor.get(ser));
    }

    /**
     * Creates the category data source of the specified series.
     *
     * @param ser series to extract category data from
     * @param context conversion context
     * @param <TChart> chart type to get category data for
     * @return category data source of specified series
     */
    public <TChart extends Child> DataSource getCategory(TChart ser, ConversionContext context) {
        // Returns null when this kind has no category getter, and callers must handle that.
        if (catExtractor == null)
            return null;

        return ChartDataSources.toAxisData(context, this.catExtractor.get(ser));
    }

    /**
     * Creates the value data source of the specified series.
     *
     * @param ser series to extract value data from
     * @param context conversion context
     * @param <TChart> chart type to get value data for
     * @return value data source of specified series
     */
    public <TChart extends Child> NumDataSource getValue(TChart ser, ConversionContext context) {
        // Returns null when this kind has no value getter, as with the category data above.
        if (valExtractor == null)
            return null;

        return ChartDataSources.toNumData(context, this.valExtractor.get(ser));
    }
}
