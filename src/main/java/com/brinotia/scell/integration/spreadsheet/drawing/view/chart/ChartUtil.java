/*
 * Reworks stacked XY charts after their series have been added. Both methods group the data items
 * of all series by x value. The first sets a fixed y axis with a rounded upper bound above the
 * largest category sum. The second rewrites each y value as its share of its category's sum and
 * labels the ticks as percentages.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.util.StringConverter;

public class ChartUtil {
	public static <T> void fixStacked(XYChart<T, Number> chart) {
		// A one-element array lets the lambda below update the running maximum.
		double[] max = new double[] {Double.MIN_VALUE};
		Map<Object, List<XYChart.Data<T, Number>>> map = new HashMap<>();
		chart.getData().forEach(s -> s.getData().forEach(d -> map.computeIfAbsent(d.getXValue(), key -> new ArrayList<>()).add(d)));
		map.forEach((key, value) -> {
			double total = value.stream().map(XYChart.Data::getYValue).mapToDouble(Number::doubleValue).sum();
			max[0] = Math.max(max[0], total);
		});

		NumberAxis yAxis = (NumberAxis) chart.getYAxis();
		// Auto-ranging is turned off so that the bound and tick unit set below are kept.
		yAxis.setAutoRanging(false);

		// scale the maximum into [1, 10] and round its leading digit up
		int pow = 0;
		while (max[0] < 1) {
			pow--;
			max[0] *= 10;
		}

		while (max[0] > 10) {
			pow++;
			max[0] /= 10;
		}

		// A maximum of 37 scales to 3.7 with pow 1, and its leading digit is rounded up to 4,
		// giving an upper bound of 40 and a tick unit of 8.
		max[0] = (int) (max[0] + 1) * Math.pow(10, pow);
		yAxis.setUpperBound(max[0]);
		yAxis.setTickUnit(max[0] / 5.);
	}

	public static <T> void percentStacked(XYChart<T, Number> chart) {
		Map<Object, List<XYChart.Data<T, Number>>> map = new HashMap<>();
		chart.getData().forEach(s -> s.getData().forEach(d -> map.computeIfAbsent(d.getXValue(), key -> new ArrayList<>()).add(d)));
		map.forEach((key, value) -> {
			double total = value.stream().map(XYChart.Data::getYValue).mapToDouble(Number::doubleValue).sum();
			// A category whose total is 0 or less is divided by 1, which leaves its values
			// unchanged instead of dividing by zero.
			double finalTotal = total > 0 ? total : 1;
			value.forEach(i -> i.setYValue(i.getYValue().doubleValue() / finalTotal));
		});
		NumberAxis yAxis = (NumberAxis) chart.getYAxis();
		yAxis.setTickLabelFormatter(new StringConverter<Number>() {
			@Override
			public String toString(Number number) {
				// The fraction is truncated to a whole percent, so 0.256 shows as "25%".
				return String.format("%d%%", (int) (number.doubleValue() * 100.));
			}

			@Override
			public Number fromString(String s) {
				return null;
			}
		});
	}
}
