/*
 * Builds JavaFX XY chart series from a chart model. iterateSeries pairs each model entry's numeric
 * values with category values cast to the requested category class, and passes the point list to a
 * consumer. addXYChartSeries uses it to create one XYChart.Series per entry. Each series is named
 * from the series name or a position-based fallback, and each point gets a label node. A series is
 * added to the chart only when some point value is non-null. Label text goes through a cell format
 * code when one is available.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.common.api.utils.Language;
import com.brinotia.desktopspecific.DesktopFormatsEngine;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataCache;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesName;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesPoints;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;
import com.brinotia.scomponents.services.model.value.NumericValue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import org.jetbrains.annotations.Nullable;

public class ChartSeriesFactory {

	/**
	 * Used both as the initial upward shift (half of it, -7.5) and as the pane height at which
	 * that shift reaches zero.
	 */
	private static final double MIN_HEIGHT_FOR_LABEL = 15;

	public static <TCat> void addXYChartSeries(Class<TCat> categoryClass, XYChart<TCat, Number> chart, ChartModel<?, ?> chartModel) {
		// Every point gets a null extra value, so no bubble size is set.
		addXYChartSeries(categoryClass, chart, chartModel, (entry, idx) -> null);
	}

	/**
	 * The provider receives the series entry and the point index, and its result becomes the extra
	 * value of each XYChart.Data.
	 */
	public static <TCat> void addXYChartSeries(Class<TCat> categoryClass, XYChart<TCat, Number> chart, ChartModel<?, ?> chartModel, BiFunction<SeriesEntry<?>, Integer, Double> bubbleSizeProvider) {
		iterateSeries(categoryClass, chartModel, series -> {
			boolean visiblePresents = false;
			XYChart.Series<TCat, Number> s = new XYChart.Series<>();

			String name = getTitle(series.getEntry().series.name, series.getEntry().series.index);

			for (int i = 0; i < series.getPoints().size(); ++i) {
				SeriesPoints.Point<TCat> point = series.getPoints().get(i);
				XYChart.Data<TCat, Number> data = new XYChart.Data<>(point.getCategory(), (Number) point.getValue().getValue(), bubbleSizeProvider.apply(series.getEntry(), i));
				Node label = getLabel(series.getEntry(), point);
				data.setNode(label);
				s.getData().add(data);

				if (point.getValue() != null)
					visiblePresents = true;
			}

			s.setName(name);

			// A series whose points all lack a value is built but never shown.
			if (visiblePresents)
				chart.getData().add(s);
		});
	}

	/**
	 * Category values are requested with a length equal to the value count, so 5 values ask for 5
	 * categories.
	 */
	public static <TCat> void iterateSeries(Class<TCat> categoryClass, ChartModel<?, ?> chartModel, Consumer<SeriesPoints<TCat>> consumer) {
		chartModel.entries.forEach(i -> {
			@Nullable DataSource categories = i.series.categories;
			@Nullable NumDataSource values = i.series.values;

			List<SeriesPoints.Point<TCat>> list = new ArrayList<>();
			List<DataCache.Point<Double>> valValues = getValValues(values);
			List<TCat> catValues = getCatValues(categoryClass, categories, valValues.size());

			// The loop follows the category count and reads valValues at the same index, so it
			// needs at least that many values.
			for (int j = 0; j < catValues.size(); ++j)
				list.add(new SeriesPoints.Point<>(catValues.get(j), valValues.get(j)));

			consumer.accept(new SeriesPoints<>(i, list));
		});
	}

	private static <TCat> Node getLabel(SeriesEntry<?> i, SeriesPoints.Point<TCat> point) {
		DataLabels dataLabels = i.series.dataLabels;

		if (dataLabels == null)
			return null;

		String result = "";

		Boolean showValue = dataLabels.getShowValue();
		// A missing showValue setting means values are shown.
		if (showValue == null)
			showValue = true;

		if (showValue) {
			String formatCode = null;
			if (dataLabels.getNumberFormat() != null && dataLabels.getNumberFormat().getFormatCode() != null)
				formatCode = dataLabels.getNumberFormat().getFormatCode();
			// The point's own format code overrides the number format of the data labels.
			if (point.getValue().getFormatCode() != null)
				formatCode = point.getValue().getFormatCode();

			if (formatCode != null) {
				// A new formatter is created for each label, using the current language.
				CellFormatter cellFormatter = new DesktopFormatsEngine(Language.getCurrentLanguage());
				result += cellFormatter.apply(cellFormatter.parse(formatCode), NumericValue.createInstance(point.getValue().getValue())).getText();
			} else {
				// Without a format code, the label falls back to the point's string form.
				result += point.getValue();
			}

			result = result.trim();
		}

		// When values are hidden, the label is still created with empty text.
		Label label = new Label(result);
		label.setEllipsisString(result);
		label.setTextAlignment(TextAlignment.CENTER);
		label.setTranslateY(-.5 * MIN_HEIGHT_FOR_LABEL);

		StackPane pane = new StackPane(label);
		pane.setAlignment(Pos.CENTER);

		pane.heightProperty().addListener((ov, o, n) -> {
			// Pane height 9 gives (9-15)*0.5 = -3. Any height of 15 or more gives 0, so the label
			// is only lifted in short panes.
			label.setTranslateY(Math.min((n.doubleValue() - MIN_HEIGHT_FOR_LABEL) * .5, 0.));
		});

		return pane;
	}

	/**
	 * The first cached string of the reference wins, then the literal value. If the cache is empty
	 * or no name is given, a one-based label is used, so index 0 becomes "Series 1".
	 */
	private static String getTitle(SeriesName name, long index) {
		String result = null;

		if (name != null) {
			if (name.getStrRef() != null && name.getStrRef().getStrCache() != null) {
				result = name.getStrRef().getStrCache().getPoints().stream()
						.map(DataCache.Point::getValue)
						.findFirst()
						.map(Object::toString)
						.orElse(null);
			} else {
				result = name.getValue();
			}
		}

		return result != null ? result : "Series " + (index + 1);
	}

	private static <TCat> List<TCat> getCatValues(Class<TCat> categoryClass, DataSource categories, int length) {
		if (categoryClass != String.class && categoryClass != Number.class)
			throw new IllegalArgumentException("Type " + categoryClass + " is not supported");

		// Missing categories are replaced by an empty DataSource and retried, so that source
		// decides the default category values.
		if (categories == null)
			return getCatValues(categoryClass, new DataSource(), length);

		if (categoryClass == String.class)
			return categories.getStrValues(length).stream().map(categoryClass::cast).collect(Collectors.toList());
		else
			return categories.getNumValues(length).stream().map(categoryClass::cast).collect(Collectors.toList());
	}

	private static List<DataCache.Point<Double>> getValValues(NumDataSource values) {
		// Missing values yield an empty list, which gives the series zero points.
		return values != null ? values.getValues() : new ArrayList<>();
	}

}
