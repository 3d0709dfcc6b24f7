/*
 * Contract for building a JavaFX chart from one kind of chart model, typed by that model's custom
 * chart and series data. By default it supplies no title, so ChartViewFactory falls back to its
 * fixed title.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartModelBase;
import com.brinotia.scomponents.services.model.drawing.chart.model.base.ChartSeriesModel;

import javafx.scene.chart.Chart;

public interface IChartViewFactory<TCustomData extends ChartModelBase, TCustomSeriesData extends ChartSeriesModel> {
	Chart create(ChartSpace chartSpace, ChartModel<TCustomData, TCustomSeriesData> chartModel);

	default String createTitle(ChartModel<TCustomData, TCustomSeriesData> chartModel) {
		return null;
	}
}
