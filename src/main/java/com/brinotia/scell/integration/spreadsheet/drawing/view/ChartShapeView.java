/*
 * Shows a chart drawing by building a JavaFX Chart from the drawing's chart data and placing it in
 * the shape pane, with its preferred size bound both ways to the pane's. On a PrepareClipboard
 * event it either clears the shared clipboard or stores a ChartClipboardItem. That item's supplier
 * snapshots the pane and converts the chart's pixel size back to document units. When the model is
 * invalidated, relayout discards the chart and builds a new one.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view;

import com.brinotia.scell.fx.impl.clipboard.ChartClipboardItem;
import com.brinotia.scell.integration.spreadsheet.IHighlightModel;
import com.brinotia.scell.integration.spreadsheet.drawing.view.chart.ChartViewFactory;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.PrepareClipboard;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.ShapeViewModel;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.service.clipboard.strategy.ClipboardShell;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.services.model.drawing.chart.Chart2;
import com.brinotia.scomponents.services.render.DimensionConverter;

import javafx.scene.SnapshotParameters;
import javafx.scene.chart.Chart;
import javafx.scene.image.WritableImage;

import org.jetbrains.annotations.Nullable;

public class ChartShapeView extends AbstractShapeView<Chart2> {
    private final BookMediator mediator;
    private final ClipboardShell clipboard;
    private final ISystemClipboardAdapter systemClipboardAdapter;


    private final IHighlightModel chartHighlightModel;

    public ChartShapeView(ShapeViewModel<Chart2> model, BookMediator mediator, ClipboardShell clipboard, ISystemClipboardAdapter systemClipboardAdapter, IHighlightModel chartHighlightModel) {
        super(model);
        this.mediator = mediator;
        this.clipboard = clipboard;
        this.systemClipboardAdapter = systemClipboardAdapter;
        this.chartHighlightModel = chartHighlightModel;
    }

    @Override
    protected void initView() {
        Chart chart = createChart();
        // If the factory gives no chart, this view neither subscribes to PrepareClipboard nor adds
        // a child.
        if(chart == null) return;

        getViewModel().getEventManager().subscribe(PrepareClipboard.class, (clipboard)->{
            if (clipboard.clean) {
                this.clipboard.clear(null);
                return;
            }
            ChartClipboardItem item = new ChartClipboardItem(
                    systemClipboardAdapter
                    , mediator
                    , () -> {
                // The snapshot and size are computed only when this supplier is invoked, not when
                // the event arrives, so they reflect the pane at that time.
                DimensionConverter converter = DocumentHolder.getConverter();

                WritableImage image = getNode().snapshot(new SnapshotParameters(), null);
                // A relayout may have replaced the chart created in initView, so the current Chart
                // child is looked up first and that first chart is used only as a fallback.
                Chart current = getNode().getChildren().stream().filter(Chart.class::isInstance).map(Chart.class::cast).findFirst().orElse(chart);
                double width = converter.fromPixels(current.getWidth());
                double height = converter.fromPixels(current.getHeight());

                ChartClipboardItem.Dimensions dimensions = new ChartClipboardItem.Dimensions(getViewModel().getDrawing().getChartData(), width,height);
                return new ChartClipboardItem.Content(dimensions, image);
            }
                    , clipboard.removeFrameRequest
            );

            this.clipboard.setContent(null, item);
        });

        getNode().getChildren().add(chart);
    }

    @Nullable
    private Chart createChart() {

        final ChartViewFactory factory = new ChartViewFactory();
        Chart chart = factory.create(getViewModel().getDrawing().getChartData());
        if (chart == null)
            return null;

        // The bidirectional binding keeps the chart and the pane at the same preferred size
        // whichever side changes.
        chart.prefWidthProperty().bindBidirectional(getNode().prefWidthProperty());
        chart.prefHeightProperty().bindBidirectional(getNode().prefHeightProperty());
        return chart;
    }

    @Override
    protected boolean relayout(boolean invalidated) {
        if (!invalidated) return false;

        (getNode().getChildren()).forEach(n -> {
            if (n instanceof Chart) {
                Chart ch = (Chart) n;
                ch.prefHeightProperty().unbind();
                ch.prefWidthProperty().unbind();
            }
        });

        (getNode().getChildren()).clear();

        // A fresh chart is built from the current chart data. If the factory returns null, the
        // pane stays empty and false is returned, so no relayout-finished event is posted.
        Chart chart = createChart();

        if (chart == null)
            return false;

        (getNode().getChildren()).add(chart);

        return true;
    }


}
