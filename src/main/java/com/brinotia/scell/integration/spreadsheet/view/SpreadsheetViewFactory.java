/*
 * Creates the spreadsheet view's controls from the model provider and returns them together for
 * SpreadsheetViewBuilder to lay out and wire. create reads the active sheet's column converter and
 * the grid model's left column and top row to set up the two scroll bars. It builds the worksheet
 * view with its grid-size bindings, the input bar and its container, and the resizer strip. It
 * also builds a split pane with the sheet tabs beside the column scroll bar.
 */
package com.brinotia.scell.integration.spreadsheet.view;

import com.brinotia.scell.common.fx.control.ScalableScrollBar;
import com.brinotia.scell.integration.input.texteditorcontrol.TextEditorView;
import com.brinotia.scell.integration.input.texteditorcontrol.TextEditorViewModel;
import com.brinotia.scell.integration.spreadsheet.IGridModel;
import com.brinotia.scell.integration.spreadsheet.IHeaderModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.Tabs;
import com.brinotia.scell.integration.spreadsheet.WorksheetView;
import com.brinotia.scell.integration.spreadsheet.grid.GridViewModel;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.ExternalTextInputControlWrapper;
import com.brinotia.scomponents.services.model.IndexConverter;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class SpreadsheetViewFactory {
    /**
     * Preferred height of the row holding the tabs and the column scroll bar.
     */
    public static final double DEFAULT_H_SCROLL_BAR_SIZE = 28;
    /**
     * Preferred width of the row scroll container; the builder also subtracts it from that
     * container's bound height.
     */
    public static final double DEFAULT_V_SCROLL_BAR_SIZE = 20;
    /**
     * Height of the resizer strip while the input bar is visible.
     */
    public static final int INPUT_BAR_RESIZER_HEIGHT = 5;

    private final ISpreadsheetModelProvider modelProvider;

    public SpreadsheetViewFactory(ISpreadsheetModelProvider modelProvider) {
        this.modelProvider = modelProvider;
    }

    public SpreadsheetViews create(double defaultFontHeight) {

        IndexConverter indexConverter = modelProvider.getActiveSheet().getGeometry().getColumns();

        // The column scroll bar's maximum is the view index of the converter's maximum index; its
        // start value is the view index of the current left column.
        int activeColumn = indexConverter.toViewIndex(indexConverter.getMaxIndex());
        int leftColumn = indexConverter.toViewIndex(modelProvider.getGridModel().getLeftColumnIndex());

        WorksheetView worksheetView = createWorksheetView(modelProvider);
        BorderPane worksheetViewContainer = new BorderPane();
        worksheetViewContainer.setId(modelProvider.getIdGenerator().generateId("WORKSHEET_VIEW_CONTAINER"));

        // Built after the worksheet view because it takes the grid view model from that view's
        // skin.
        TextEditorView inputBar = createInputBar(modelProvider, defaultFontHeight, worksheetView.getSkin().getGridView().getViewModel());
        ScalableScrollBar columnsScroll = createScrollBar(Orientation.HORIZONTAL, 1, activeColumn, leftColumn, modelProvider.getIdGenerator());
        SplitPane columnsScrollAndTabs = createColumnScrollAndTabsContainer();

        Tabs tabs = new Tabs(modelProvider);
        tabs.setMinWidth(240);
        columnsScrollAndTabs.getItems().addAll(tabs, columnsScroll);

        HBox columnsScrollContainer = createColumnsScrollContainer();
        columnsScrollContainer.getChildren().add(columnsScrollAndTabs);

        // Fixed maximum for the row scroll bar; its start value is the grid model's top row index.
        int topRowIndex = 1048576;
        ScalableScrollBar rowsScroll = createScrollBar(Orientation.VERTICAL, 1, topRowIndex, modelProvider.getGridModel().getTopRowIndex(), modelProvider.getIdGenerator());

        return new SpreadsheetViews(
            worksheetView,
            worksheetViewContainer,
            inputBar,
            createInputBarContainer(inputBar.getNode(), defaultFontHeight),
            createFormulaBarResizer(),
            rowsScroll,
            createRowScrollContainer(),
            columnsScroll,
            columnsScrollContainer,
            tabs
            );
    }

    /**
     * Lets the worksheet grow to any width its container allows and ties the grid model's size to
     * it.
     */
    private static WorksheetView createWorksheetView(ISpreadsheetModelProvider modelProvider) {
        WorksheetView worksheetView = new WorksheetView(modelProvider);

        worksheetView.setMaxWidth(Double.MAX_VALUE);

        bindGridSizesChanging(modelProvider.getGridModel(), worksheetView, modelProvider.getHeaderModel());

        return worksheetView;
    }

    private static void bindGridSizesChanging(IGridModel gridModel, WorksheetView worksheetView, IHeaderModel headerModel) {
        // Zoom is read once here, so both bindings divide by this fixed number; width 1000, row
        // headers 40 and zoom 1.25 give a grid width of 768.
        double zoomScale = gridModel.getZoomScale();

        gridModel.gridWidthProperty().bind(
            worksheetView
                .widthProperty()
                .subtract(headerModel.rowHeadersWidthProperty())
                .divide(zoomScale)
        );

        gridModel.gridHeightProperty().bind(
            worksheetView
                .heightProperty()
                .subtract(headerModel.columnHeadersHeightProperty())
                .divide(zoomScale)
        );
    }

    /**
     * Sets both the value range and the scale range to minAmount..maxAmount, steps by 1 and starts
     * at currentAmount; with focus traversal off, Tab skips the bar.
     */
    private static ScalableScrollBar createScrollBar(Orientation orientation, int minAmount, int maxAmount, int currentAmount, ControlIdGenerator idGenerator) {
        ScalableScrollBar scrollBar = new ScalableScrollBar();

        scrollBar.setId(idGenerator.generateScrollBarId(orientation == Orientation.HORIZONTAL));
        scrollBar.setOrientation(orientation);
        scrollBar.setMin(minAmount);
        scrollBar.setMax(maxAmount);
        scrollBar.setMinScale(minAmount);
        scrollBar.setMaxScale(maxAmount);
        scrollBar.setUnitIncrement(1);
        scrollBar.setVisibleAmount(0.5);
        scrollBar.getStyleClass().add("spreadsheet-scroll-bar");
        scrollBar.setValueAndScale(currentAmount);
        scrollBar.setFocusTraversable(false);

        return scrollBar;
    }

    private static VBox createRowScrollContainer() {
        VBox rowScrollContainer = new VBox();
        rowScrollContainer.getStyleClass().add("vertical-scroll-container");
        rowScrollContainer.setAlignment(Pos.CENTER_RIGHT);
        rowScrollContainer.setPrefWidth(DEFAULT_V_SCROLL_BAR_SIZE);

        return rowScrollContainer;
    }

    /**
     * Height starts at the default font height. The cast requires the node to be an
     * ExternalTextInputControlWrapper, and setAll replaces its style classes with the single one
     * given.
     */
    private static TextEditorView createInputBar(ISpreadsheetModelProvider modelProvider, double defaultFontHeight, GridViewModel gridViewModel) {
        TextEditorView inputBar = new TextEditorView(new TextEditorViewModel(modelProvider, true, gridViewModel));
        inputBar.getNode().setMinHeight(defaultFontHeight);
        inputBar.getNode().prefHeightProperty().set(defaultFontHeight);
        ((ExternalTextInputControlWrapper)inputBar.getNode()).getStyleClass().setAll("scomponent-formula-input-bar-canvas");

        return inputBar;
    }

    private static BorderPane createInputBarContainer(Node inputBar, double defaultFontHeight) {
        // Two pixels taller than the font, e.g. 16 gives 18.
        double rectangleHeight = defaultFontHeight + 2;
        BorderPane inputBarContainer = new BorderPane(inputBar);
        inputBarContainer.setFocusTraversable(false);
        // The later call wins, so the container ends up focus traversable.
        inputBarContainer.setFocusTraversable(true);
        inputBarContainer.setMinHeight(rectangleHeight);
        inputBarContainer.setPrefHeight(rectangleHeight);
        inputBarContainer.setLayoutX(1);

        return inputBarContainer;
    }

    /**
     * A transparent strip with a vertical resize cursor; SpreadsheetViewBuilder binds its width
     * and handles the dragging.
     */
    private Rectangle createFormulaBarResizer() {
        Rectangle inputBarResizer = new Rectangle();
        inputBarResizer.setFill(Color.TRANSPARENT);
        inputBarResizer.setCursor(Cursor.N_RESIZE);
        inputBarResizer.setHeight(INPUT_BAR_RESIZER_HEIGHT);

        return inputBarResizer;
    }

    private static HBox createColumnsScrollContainer() {
        HBox columnsScrollContainer = new HBox();
        columnsScrollContainer.setPrefHeight(DEFAULT_H_SCROLL_BAR_SIZE);
        columnsScrollContainer.setLayoutX(0);

        return columnsScrollContainer;
    }

    private static SplitPane createColumnScrollAndTabsContainer() {
        // The id is a fixed string rather than a generated one; the divider starts midway, and
        // create keeps the tabs at least 240 pixels wide.
        SplitPane columnsScrollAndTabs = new SplitPane();
        columnsScrollAndTabs.setId("spreadsheet");
        columnsScrollAndTabs.setDividerPositions(0.5);

        return columnsScrollAndTabs;
    }

    /**
     * A plain holder of the created controls; the private constructor means only create makes
     * instances, and the builder reads the public fields directly.
     */
    public static class SpreadsheetViews {
        public final WorksheetView worksheetView;
        public final BorderPane worksheetViewContainer;
        public final TextEditorView inputBar;
        public final BorderPane inputBarContainer;
        public final Rectangle inputBarResizer;
        public final ScalableScrollBar rowsScroll;
        public final VBox rowScrollContainer;
        public final ScalableScrollBar columnsScroll;
        public final HBox columnsScrollContainer;
        public final Tabs tabs;

        private SpreadsheetViews(
            WorksheetView worksheetView,
            BorderPane worksheetViewContainer,
            TextEditorView inputBar,
            BorderPane inputBarContainer,
            Rectangle inputBarResizer,
            ScalableScrollBar rowsScroll,
            VBox rowScrollContainer,
            ScalableScrollBar columnsScroll,
            HBox columnsScrollContainer,
            Tabs tabs) {

            this.worksheetView = worksheetView;
            this.worksheetViewContainer = worksheetViewContainer;
            this.inputBar = inputBar;
            this.inputBarContainer = inputBarContainer;
            this.inputBarResizer = inputBarResizer;
            this.rowsScroll = rowsScroll;
            this.rowScrollContainer = rowScrollContainer;
            this.columnsScroll = columnsScroll;
            this.columnsScrollContainer = columnsScrollContainer;
            this.tabs = tabs;
        }
    }

}
