/*
 * Wires prebuilt spreadsheet controls into a layout whose sizes and positions follow the available
 * height and width. It also connects the input bar resizer, the input bar's visibility and both
 * scroll bars to the grid. Calls must run in order: initLayout stores the views, formLayout places
 * them, bindSizesProperties creates the menu-height property and binds sizes, bindEvents adds
 * handlers, and build returns three views. The input bar height property is shared: dragging,
 * visibility changes and the size bindings all read or write it.
 */
package com.brinotia.scell.integration.spreadsheet.view;

import com.brinotia.scell.integration.spreadsheet.IGridModel;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveLeftColumnIndexRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopRowIndexRequest;
import com.brinotia.scomponents.services.model.IndexConverter;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javafx.beans.binding.DoubleExpression;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.shape.Rectangle;

public class SpreadsheetViewBuilder {
    private final ReadOnlyDoubleProperty spreadsheetViewHeight;
    private final ReadOnlyDoubleProperty spreadsheetViewWidth;
    private final IGridModel gridModel;
    /**
     * Input bar height in pixels; it starts at the default font height and is 0 while the bar is
     * hidden.
     */
    private final DoubleProperty inputBarHeightProperty = new SimpleDoubleProperty();
    /**
     * Created in bindSizesProperties; the two bindWorksheetViewContainer methods hit a null
     * reference if they run before that.
     */
    private SimpleDoubleProperty mainMenuHeightProperty;
    /**
     * Kept so the bar returns to this height when shown again.
     */
    private double defaultFontHeight;

    private SpreadsheetViewFactory.SpreadsheetViews views;

    public SpreadsheetViewBuilder(ReadOnlyDoubleProperty spreadsheetViewHeight, ReadOnlyDoubleProperty spreadsheetViewWidth, IGridModel gridModel) {
        this.spreadsheetViewHeight = spreadsheetViewHeight;
        this.spreadsheetViewWidth = spreadsheetViewWidth;
        this.gridModel = gridModel;
    }

    public SpreadsheetViewBuilder initLayout(SpreadsheetViewFactory.SpreadsheetViews views, ObservableList<Node> children) {
        this.views = views;
        return this;
    }

    public SpreadsheetViewBuilder formLayout() {
        views.worksheetViewContainer.setCenter(views.worksheetView);
        views.worksheetViewContainer.setRight(views.rowScrollContainer);
        views.rowScrollContainer.getChildren().add(views.rowsScroll);
        return this;
    }

    public SpreadsheetViewBuilder bindSizesProperties(double defaultFontHeight) {
        this.defaultFontHeight = defaultFontHeight;
        inputBarHeightProperty.set(defaultFontHeight);
        mainMenuHeightProperty = new SimpleDoubleProperty();
        mainMenuHeightProperty.set(2);
        // Height left for the worksheet is the total height minus the input bar, plus 5, minus the
        // menu height of 2, minus 2. With height 800 and an input bar of 20 this is 781, and the
        // row scroll container gets 781 minus 20, i.e. 761.
        DoubleExpression worksheetViewScrollBarHeight = spreadsheetViewHeight.subtract(inputBarHeightProperty).add(5).subtract(mainMenuHeightProperty).subtract(2);
        views.rowScrollContainer.prefHeightProperty().bind(worksheetViewScrollBarHeight.subtract(SpreadsheetViewFactory.DEFAULT_V_SCROLL_BAR_SIZE));
        views.rowsScroll.prefHeightProperty().bind(worksheetViewScrollBarHeight);
        views.rowsScroll.minScaleProperty().bind(gridModel.maxRowDimensionProperty());

        views.worksheetViewContainer.prefWidthProperty().bind(spreadsheetViewWidth);
        views.worksheetViewContainer.prefHeightProperty().bind(worksheetViewScrollBarHeight);

        views.columnsScroll.prefWidthProperty().bind(spreadsheetViewWidth);
        views.columnsScroll.minScaleProperty().bind(gridModel.maxColumnDimensionProperty());
        views.columnsScroll.setMinWidth(120);

        views.inputBar.getNode().minHeightProperty().bind(inputBarHeightProperty);
        views.inputBarContainer.minHeightProperty().bind(inputBarHeightProperty);
        views.inputBarContainer.layoutYProperty().bind(mainMenuHeightProperty);
        // Bidirectional bindings keep the editor node and its container at the same width,
        // whichever side changes.
        views.inputBar.getNode().minWidthProperty().bindBidirectional(views.inputBarContainer.minWidthProperty());
        views.inputBar.getNode().prefWidthProperty().bindBidirectional(views.inputBarContainer.prefWidthProperty());

        // Places the resizer just below the input bar at the menu height plus the container
        // height, e.g. 2 + 22 = 24.
        views.inputBarResizer.layoutYProperty().bind(mainMenuHeightProperty.add(views.inputBarContainer.heightProperty()));
        views.inputBarResizer.widthProperty().bind(spreadsheetViewWidth);
        views.columnsScrollContainer.prefWidthProperty().bind(spreadsheetViewWidth);

        bindWorksheetViewContainer();

        return this;
    }

    /**
     * Layout for a visible input bar: the resizer goes back to 5 pixels and the worksheet sits 2
     * pixels below the bar, e.g. 2 + 22 + 2 = 26. The new layoutY binding replaces the earlier
     * one.
     */
    public void bindWorksheetViewContainer() {
        views.inputBarResizer.heightProperty().setValue(SpreadsheetViewFactory.INPUT_BAR_RESIZER_HEIGHT);
        views.worksheetViewContainer.layoutYProperty().bind(mainMenuHeightProperty.add(views.inputBarContainer.heightProperty()).add(2));
    }

    /**
     * Layout for a hidden bar: the resizer collapses to 0 and the worksheet moves up to the menu
     * height.
     */
    public void bindWorksheetViewContainerHidden() {
        views.inputBarResizer.heightProperty().setValue(0);
        views.worksheetViewContainer.layoutYProperty().bind(mainMenuHeightProperty);
    }

    public SpreadsheetViewBuilder bindEvents(Supplier<Double> maxZoomScale) {

        // Holds the scene Y of the last press or drag, so each drag event applies only the change
        // since the previous event.
        final AtomicReference<Double> startPositionY = new AtomicReference<>(0D);
        views.inputBarResizer.addEventHandler(MouseEvent.MOUSE_PRESSED, inputBarResizerEvent -> startPositionY.set(inputBarResizerEvent.getSceneY()));
        views.inputBarResizer.addEventHandler(MouseEvent.MOUSE_DRAGGED,
            inputBarResizerEvent -> {
                    // With a height of 20 and the pointer moving from 100 to 115, the new
                    // candidate is 35.
                    double itemYChange = inputBarHeightProperty.get() + (inputBarResizerEvent.getSceneY() - startPositionY.get());

                    double interval = maxZoomScale.get();
                    // Clamps to at most half the view height and at least the zoom interval; with
                    // height 800 and interval 2 the range is 2 to 400, so 35 is kept, while
                    // dragging far up yields 2.
                    double max = Math.max(Math.min(itemYChange, spreadsheetViewHeight.doubleValue() / 2 / interval * interval), interval);
                    inputBarHeightProperty.setValue(max);

                    startPositionY.set(inputBarResizerEvent.getSceneY());
            }
        );

        views.inputBarContainer.visibleProperty().addListener((observable, oldValue, newValue) -> {
            // Showing the bar restores the default height; hiding it sets 0, so the size bindings
            // give that space to the worksheet.
            if (Boolean.TRUE.equals(newValue)) {
                //noinspection SuspiciousNameCombination
                inputBarHeightProperty.set(defaultFontHeight);
                bindWorksheetViewContainer();
            } else {
                inputBarHeightProperty.setValue(0);
                bindWorksheetViewContainerHidden();
            }
        });

        views.columnsScroll.valueProperty().addListener((observable, oldValue, newValue) -> {
            // The converter is fetched on each change so it follows the current active sheet; the
            // scroll value is a view index, and the request carries the model index.
            IndexConverter indexConverter = views.worksheetView.getProvider().getActiveSheet().getGeometry().getColumns();
            int index = indexConverter.toModelIndex(newValue.intValue());
            gridModel.getProvider().getEventManager().notify(new ChangeActiveLeftColumnIndexRequest(index));
        });

        views.rowsScroll.valueProperty().addListener((observable, oldValue, newValue) -> {
            IndexConverter indexConverter = views.worksheetView.getProvider().getActiveSheet().getGeometry().getRows();
            int index = indexConverter.toModelIndex(newValue.intValue());
            gridModel.getProvider().getEventManager().notify(new ChangeActiveTopRowIndexRequest(index));
        });

        return this;
    }

    /**
     * Returns only the containers and the resizer; this nested SpreadsheetViews is a different
     * class from the factory's class of the same name.
     */
    public SpreadsheetViews build() {
        return new SpreadsheetViews(
            views.inputBarContainer,
            views.inputBarResizer,
            views.worksheetViewContainer);
    }

    public static class SpreadsheetViews {
        public final BorderPane inputBarContainer;
        public final Rectangle inputBarResizer;
        public final BorderPane worksheetViewContainer;

        public SpreadsheetViews(BorderPane inputBarContainer, Rectangle inputBarResizer, BorderPane worksheetViewContainer) {
            this.inputBarContainer = inputBarContainer;
            this.inputBarResizer = inputBarResizer;
            this.worksheetViewContainer = worksheetViewContainer;
        }
    }
}
