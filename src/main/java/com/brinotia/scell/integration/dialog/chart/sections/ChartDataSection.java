/*
 * Data section that turns a chart's series into editable setup entries and back again. The
 * constructor reads categories only from the first series of the first chart model that has any
 * series. It also reads one value entry per series that has a value reference, sorted by series
 * order. create walks the edited value entries, groups them by series type into one chart model
 * per type, and rebuilds every series with a fresh sequential index and order. It attaches the
 * same categories to each series. The source part gets a model that is empty apart from its flag
 * and a consumer that does nothing, so only the setup part shapes the result.
 */
package com.brinotia.scell.integration.dialog.chart.sections;

import com.brinotia.scell.integration.dialog.chart.model.ChartCategoryModel;
import com.brinotia.scell.integration.dialog.chart.model.ChartSetupModel;
import com.brinotia.scell.integration.dialog.chart.model.ChartSourceModel;
import com.brinotia.scell.integration.dialog.chart.model.ChartValueModel;
import com.brinotia.scell.integration.dialog.chart.parts.ChartSetupPart;
import com.brinotia.scell.integration.dialog.chart.parts.ChartSourcePart;
import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;
import com.brinotia.scomponents.services.model.ReferenceFactory;
import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;
import com.brinotia.scomponents.services.model.drawing.chart.builder.ChartModelFactory;
import com.brinotia.scomponents.services.model.drawing.chart.builder.SeriesBuilder;
import com.brinotia.scomponents.services.model.drawing.chart.builder.SeriesEntryBuilder;
import com.brinotia.scomponents.services.model.drawing.chart.builder.SeriesTypeMapping;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataCache;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataReference;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.MultiLevelReference;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesName;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;
import com.brinotia.scomponents.services.model.drawing.chart.model.SeriesEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ChartDataSection extends ChartSection {

    private final ChartSourcePart source;

    private final ChartSetupPart setup;

    public ChartDataSection(HyperlinkSelectionContext selectionContext, ChartSpace chartSpace) {
        super("Data", chartSpace);

        Optional<SeriesEntry<?>> originalChartSeries = chartSpace.getChartModels().stream()
            .map(it -> it.series)
            .<SeriesEntry<?>>flatMap(Collection::stream)
            .findFirst();

        List<ChartCategoryModel> categorySeries = new ArrayList<>();
        if (originalChartSeries.isPresent()) {
            // Stream.of over a single series yields at most one category entry.
            categorySeries = Stream.of(originalChartSeries.get())
                .map(it -> {
                    // A series without a category source contributes no category entry.
                    DataSource xValues = it.series.categories;
                    if (xValues == null) {
                        return null;
                    }

                    // A reference wins over a cache. For a cache, only the first point's value
                    // becomes a literal title, so cache points A, B give the title A.
                    // Objects.toString maps a null value to null, and an empty point list makes
                    // get(0) throw IndexOutOfBoundsException.
                    if (xValues.getReference() != null) {
                        return new ChartCategoryModel(null, xValues.getReference().getAddress());
                    } else if (xValues.getCache() != null) {
                        return new ChartCategoryModel(Objects.toString(xValues.getCache().getPoints().get(0).getValue(), null), null);
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        }

        // Every series of every chart model is read, and it.getSeriesType() records the type of
        // the model it came from. Results are then sorted ascending by the original series order,
        // so orders 2, 0, 1 are listed as 0, 1, 2.
        List<ChartValueModel> valueSeries = chartSpace.getChartModels().stream()
            .flatMap(it -> it.series.stream()
                .map(series -> {
                    SeriesName seriesName = series.series.name;
                    NumDataSource values = series.series.values;
                    // Series with no values, or with values held only as a cache (see the null
                    // return below), are dropped, since the setup lists edit references.
                    if (values == null) {
                        return null;
                    }

                    if (values.getReference() != null) {
                        ReferenceFactory titleAddress = null;
                        // A name given only as text leaves titleAddress null and travels through
                        // getText; a referenced name carries both.
                        if (seriesName != null) {
                            if (seriesName.getReference() != null) {
                                titleAddress = seriesName.getReference().getAddress();
                            }
                        }

                        // The original entry is kept so the sort can read its order and create can
                        // copy its series fields.
                        return new ChartValueModel(seriesName != null ? seriesName.getText() : null, titleAddress, values.getReference().getAddress(), it.getSeriesType(), series);
                    }
                    return null;
                })
            ).filter(Objects::nonNull)
            .sorted(Comparator.comparingLong(model -> model.getOriginal().series.order))
            .collect(Collectors.toList());

        source = new ChartSourcePart(selectionContext, new ChartSourceModel(null, false), model -> {
        });
        setup = new ChartSetupPart(selectionContext, new ChartSetupModel(categorySeries, valueSeries));

        getChildren().addAll(source, setup);
    }

    @Override
    public ChartSpace create() {
        // The counter is a one-element array so the lambda can increment it. New series are
        // numbered from 0 across all chart models, and the same number is used for both index and
        // order.
        long[] seriesId = { 0L };

        // Setup is built without a header toggle, so its create returns the model rather than null
        // unless the part is switched off.
        ChartSetupModel setupModel = setup.create();

        ArrayList<ChartModel<?, ?>> chartModels = new ArrayList<>();

        // Entries are processed in list order. The first entry of each series type finds no model
        // in chartModels and calls getChartModelByTypeOrCreate; later entries of that type reuse
        // it. For example, types A, B, A give two models, A first, with A holding series 0 and 2.
        setupModel.getValues().forEach(model -> {
            // get or create new chart model
            ChartModel<?, ?> chartModel = chartModels.stream()
                .filter(it -> it.getSeriesType() == model.getSeriesType())
                .findFirst()
                .orElse(null);
            if (chartModel == null) {
                chartModel = getChartModelByTypeOrCreate(model.getSeriesType());
                chartModels.add(chartModel);
            }

            // The index is looked up so the list slot can be replaced with whatever withSeries
            // returns.
            int chartModelIndex = chartModels.indexOf(chartModel);

            // The series are copied into a new list and the new entry is appended there, instead
            // of changing chartModel.series directly.
            List<SeriesEntry<?>> series = new ArrayList<>(chartModel.series);

            SeriesBuilder seriesBuilder = new SeriesBuilder();

            // Copy of original series
            if (model.getOriginal() != null) {
                // Copying the original first means fields not set below keep the original series'
                // values.
                seriesBuilder.copyFrom(model.getOriginal().series);
            }

            SeriesName seriesName = null;
            DataSource categoryValues = null;
            // Values are always written as a reference, never as a cache.
            NumDataSource values = new NumDataSource(new DataReference(model.getValues(), null));

            // A title address takes precedence over literal text; with neither, the series has no
            // name.
            if (model.getTitleAddress() != null) {
                seriesName = new SeriesName(new DataReference(model.getTitleAddress(), null), null);
            } else if (model.getTitle() != null) {
                seriesName = new SeriesName(null, model.getTitle());
            }

            // All series share the same categories. One entry becomes a reference, or a one-point
            // cache holding its title. Several entries become a multi-level reference over their
            // addresses. With no entries, categories stay null.
            if (setupModel.getCategory().size() == 1) {
                ChartCategoryModel category = setupModel.getCategory().get(0);
                if (category.getTitleAddress() != null) {
                    categoryValues = new DataSource(new DataReference(category.getTitleAddress(), null));
                } else if (category.getTitle() != null) {
                    categoryValues = new DataSource(new DataCache(Collections.singletonList(new DataCache.Point<>(category.getTitle())), null));
                }
            } else if (setupModel.getCategory().size() > 1) {
                List<ReferenceFactory> addresses = setupModel.getCategory().stream()
                    .map(ChartCategoryModel::getTitleAddress)
                    .collect(Collectors.toList());
                categoryValues = new DataSource(new MultiLevelReference(addresses, null));
            }

            seriesBuilder
                .index(seriesId[0])
                .order(seriesId[0])
                .name(seriesName)
                .categories(categoryValues)
                .values(values);

            // The entry's settings are the defaults for its type from SeriesTypeMapping, not the
            // original entry's settings.
            series.add(new SeriesEntryBuilder<>()
                .settings(SeriesTypeMapping.of(model.getSeriesType()).getSettings())
                .series(seriesBuilder.build())
                .build());
            chartModels.set(chartModelIndex, chartModel.withSeries(series));

            seriesId[0]++;
        });

        // Title, layout, legend and style come unchanged from the chart space this section was
        // built with. Only the chart models are replaced, so a type with no value entries left
        // gets no model.
        return new ChartSpace(getChartSpace().getTitle(), getChartSpace().getLayout(), getChartSpace().getLegend(), chartModels,
            getChartSpace().getStyle());
    }

    /**
     * Reuses the chart space's model of this type, or else a factory default, and resets its
     * series to an empty list so only rebuilt entries are added. Because orElse evaluates its
     * argument eagerly, a factory model is created even when an existing one is found.
     */
    private ChartModel<?, ?> getChartModelByTypeOrCreate(ChartSeriesType type) {
        return getChartSpace().getChartModels().stream()
            .filter(it -> it.getSeriesType() == type)
            .findFirst()
            .orElse(ChartModelFactory.forType(type).create())
            .setSeries(new ArrayList<>());
    }

}
