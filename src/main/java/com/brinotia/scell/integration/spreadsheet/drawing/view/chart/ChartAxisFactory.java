/*
 * Builds the numeric value axis shared by the XY chart factories. When the chart space gives that
 * axis a number format, it installs a tick label converter that renders each tick through the
 * spreadsheet cell formatter. With source linking on, the format comes from the first point in any
 * series that carries its own format code, and the axis's own code is the fallback.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view.chart;

import com.brinotia.common.api.utils.Language;
import com.brinotia.desktopspecific.DesktopFormatsEngine;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataCache;
import com.brinotia.scomponents.services.model.drawing.chart.common.ValueAxisModel;
import com.brinotia.scomponents.services.model.value.NumericValue;

import java.util.Objects;

import javafx.scene.chart.NumberAxis;
import javafx.util.StringConverter;

public class ChartAxisFactory {
    public static NumberAxis createValue(ChartSpace chartSpace) {
        NumberAxis yAxis = new NumberAxis();

        ValueAxisModel valueAxisModel = chartSpace.getValueAxis();
        // A one-element array lets the branches assign the format while the anonymous converter
        // below still captures a final local.
        String[] tickLabelFormat = {null};
        if (valueAxisModel != null && valueAxisModel.getNumberFormat() != null) {
            Boolean sourceLinked = valueAxisModel.getNumberFormat().getSourceLinked();
            // An unset sourceLinked flag counts as linked.
            if (sourceLinked == null)
                sourceLinked = true;

            if (sourceLinked) {
                // Walks the models and their entries in order, skips series without values, and
                // takes the first non-null point format code.
                tickLabelFormat[0] = chartSpace.getChartModels().stream()
                        .flatMap(i -> i.entries.stream())
                        .map(i -> i.series.values)
                        .filter(Objects::nonNull)
                        .flatMap(i -> i.getPoints().stream())
                        .map(DataCache.Point::getFormatCode)
                        .filter(Objects::nonNull)
                        .findFirst()
                        .orElse(null);

                if (tickLabelFormat[0] == null)
                    tickLabelFormat[0] = valueAxisModel.getNumberFormat().getFormatCode();
            } else {
                tickLabelFormat[0] = valueAxisModel.getNumberFormat().getFormatCode();
            }
        }

        // Without a format code, the axis keeps JavaFX's default number labels.
        if (tickLabelFormat[0] != null) {
            yAxis.setTickLabelFormatter(new StringConverter<Number>() {
                @Override
                public String toString(Number object) {
                    // A formatter is built on each label call, so it uses whatever language is
                    // current at that moment.
                    CellFormatter cellFormatter = new DesktopFormatsEngine(Language.getCurrentLanguage());
                    return cellFormatter.apply(cellFormatter.parse(tickLabelFormat[0]), NumericValue.createInstance(object.doubleValue())).getText();
                }

                @Override
                public Number fromString(String s) {
                    return null;
                }
            });
        }

        return yAxis;
    }
}
