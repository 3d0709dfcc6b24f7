/*
 * Builds the main spreadsheet grid pane and wires its layers: a tiled cell renderer, selection,
 * clipboard, three link-highlight layers, a utility layer, a drawing layer and the in-cell text
 * editor. The constructor hands the renderer, drawing and utility views to the base class.
 * initRegion creates the remaining layers, adds all of them to the root, and subscribes to events
 * that draw temporary overlays (the fill-range label and the header-resize guide lines), react to
 * mouse presses and clicks, resize the clipping rectangles and show or hide the cell editor. The
 * layer and editor fields stay null until initRegion assigns them, so setReadOnly and the editor
 * helpers depend on it having run.
 */
package com.brinotia.scell.integration.spreadsheet.grid;

import com.brinotia.scell.integration.input.JFXCellTextEditor;
import com.brinotia.scell.integration.input.texteditorcontrol.TextEditorViewModel;
import com.brinotia.scell.integration.spreadsheet.ClipboardLayer;
import com.brinotia.scell.integration.spreadsheet.GridMetricsSupplier;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.JFXLinksHighlightLayer;
import com.brinotia.scell.integration.spreadsheet.SelectionLayer;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetViewBehavior;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.DrawingLayerView;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.viewmodel.DrawingLayerViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.ResourceBundleWrapper;
import com.brinotia.scell.integration.spreadsheet.grid.layers.UtilityLayerView;
import com.brinotia.scell.integration.spreadsheet.grid.layers.UtilityLayerViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.CloseAllPopupsRequest;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.TiledContentRendererView;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.TiledContentRendererViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.events.SetClippingRequest;
import com.brinotia.scell.integration.spreadsheet.header.HeaderLine;
import com.brinotia.scell.integration.spreadsheet.header.HeaderResizeEndEvent;
import com.brinotia.scell.integration.spreadsheet.header.HeaderResizeUpdateEvent;
import com.brinotia.scell.integration.spreadsheet.menu.CustomApiData;
import com.brinotia.scell.integration.spreadsheet.notify.EndFillRangeEvent;
import com.brinotia.scell.integration.spreadsheet.notify.UpdateFillRangeEvent;
import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scell.integration.utils.CursorProvider;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.model.editor.HighlightArea;
import com.brinotia.scell.model.init.ModelDefaults;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scell.model.service.Object.RowColumnViewport;
import com.brinotia.scell.prerender.context.RenderContext;
import com.brinotia.scell.service.new_.editing.CellEditorService;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.common.StyledPane;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseClickedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MousePressedEvent;
import com.brinotia.scomponents.mvvm.events.view.MouseEventData;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.render.DimensionConverter;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.AccessibleRole;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GridView extends PaneView<GridViewModel, Pane> {

  public static final String DEFAULT_STYLE_CLASS = "grid";

  private static final Logger LOG = LoggerFactory.getLogger(GridView.class);

  private JFXLinksHighlightLayer cellEditorLinksLayer;

  private JFXLinksHighlightLayer formulaEditorLinksLayer;

  private JFXLinksHighlightLayer chartEditorLinksLayer;

  private SelectionLayer selectionLayer;

  private JFXCellTextEditor cellEditor;

  private HeaderLine startHeaderLine;

  private HeaderLine endHeaderLine;

  private Label headerSize;

  private Label fillRange;

  private ActionBus actionBus;

  /**
   * Light grey border color for cells, converted to the render context's color type in initRegion.
   */
  private static final Color DEFAULT_CELL_BORDER_COLOR = Color.rgb(0xD4, 0xD4, 0xD4);

  public GridView(ISpreadsheetModelProvider provider, DimensionConverter converter) {
    // The grid-model lookups are passed as suppliers, so each is read from the provider when
    // called rather than captured once here.
    super(
        new GridViewModel(provider),
        new TiledContentRendererView(
                new TiledContentRendererViewModel(converter, provider.getIdGenerator()),
                provider.getSpreadsheetView()),
        new DrawingLayerView(
            new DrawingLayerViewModel(
                provider.getMediator(),
                provider.getHighlightModel(),
                () -> provider.getGridModel().getStartPointsService(),
                () -> provider.getGridModel().getGridMetrics().getConverter(),
                provider.getContextMenuStorage(),
                provider.getEventManager()),
            provider.getSystemClipboardAdapter()),
        new UtilityLayerView(
            new UtilityLayerViewModel(
                provider.getMediator(),
                new GridMetricsSupplier(() -> provider.getGridModel().getStartPointsService()),
                provider.getHyperlinkAdapter()),
            new ResourceBundleWrapper(provider.getMediator().getLocalization().getResourceBundle())));
  }

  /**
   * Pushes the flag to every editable part of the grid. The layer fields and cellEditor are
   * assigned only in initRegion, so calling this earlier throws a NullPointerException.
   */
  public void setReadOnly(boolean readOnly) {
    cellEditorLinksLayer.setReadOnly(readOnly);
    formulaEditorLinksLayer.setReadOnly(readOnly);
    chartEditorLinksLayer.setReadOnly(readOnly);
    selectionLayer.setReadOnly(readOnly);
    cellEditor.getTextEditor().setReadOnly(readOnly);
    getView(DrawingLayerView.class).getViewModel().setReadOnly(readOnly);
    getView(UtilityLayerView.class).getViewModel().setReadOnly(readOnly);
  }

  public void setCellEditModeContextMenu(Supplier<CustomApiData> editMenuItemsGetter) {
    cellEditor.getTextEditor().setEditCellModeContextMenuItemsGetter(editMenuItemsGetter);
  }

  @Override
  protected void initRegion() {
    // Shows the cell-plus cursor over the grid; the pane's hover property is passed so the cursor
    // can be updated as hover changes.
    CursorProvider.setCursorAndUpdate(
        this.getNode(),
        CursorProvider::getCellPlusCursor,
        new CursorProvider.UpdaterData(this.getNode().hoverProperty(), false));
    actionBus = getViewModel().getActionBus();
    EventManager2 eventManager = this.getViewModel().getEventManager();
    this.getViewModel()
        .getProvider()
        .getEventManager()
        .subscribe(
            UpdateFillRangeEvent.class,
            event -> {
              // The label is created lazily on the first fill update and added hidden, so it costs
              // nothing until a fill drag starts.
              if (fillRange == null) {
                fillRange = new Label();
                fillRange.getStyleClass().add("fill-range-label");
                getNode().getChildren().add(fillRange);
                fillRange.setVisible(false);
              }
              // An empty text only hides the label; it stays in the scene until EndFillRangeEvent
              // removes it.
              if (event.text.isEmpty()) {
                fillRange.setVisible(false);
                return;
              }
              fillRange.setVisible(true);
              fillRange.setText(event.text);
              Address activeArea =
                  getViewModel()
                      .getProvider()
                      .getSelectionAreaModel()
                      .getSelection()
                      .getActiveArea();
              ViewportGeometry grid = getViewModel().getGridModel().getGridMetrics();
              // The label sits 10 units to the right of the active area's last column. Vertically
              // it is centered on the area: with top 100 and bottom 140 the Y offset is 100 + 40 /
              // 2 = 120.
              fillRange.setTranslateX(grid.getColumnRight(activeArea.getRight()) + 10);

              double top = grid.getRowTop(activeArea.getTop());
              double bottom = grid.getRowBottom(activeArea.getBottom());
              fillRange.setTranslateY(top + (bottom - top) / 2);
            });
    this.getViewModel()
        .getProvider()
        .getEventManager()
        .subscribe(
            EndFillRangeEvent.class,
            event -> {
              // Removing and nulling the label makes the next UpdateFillRangeEvent build and add a
              // fresh one.
              getNode().getChildren().remove(fillRange);
              fillRange = null;
            });

    this.getViewModel()
        .getProvider()
        .getEventManager()
        .subscribe(
            HeaderResizeUpdateEvent.class,
            event -> {
              // endHeaderLine doubles as the marker for all three overlay nodes, since they are
              // created together here and cleared together on HeaderResizeEndEvent.
              if (endHeaderLine == null) {
                startHeaderLine = new HeaderLine();
                endHeaderLine = new HeaderLine();
                headerSize = new Label();
                headerSize.setStyle(
                    "-fx-background-color: white;"
                        + "-fx-border-color: black;"
                        + "-fx-border-width: 1;"
                        + "-fx-padding: 2;");
                getNode().getChildren().add(headerSize);
                getNode().getChildren().add(startHeaderLine);
                getNode().getChildren().add(endHeaderLine);
              }
              ViewportGeometry grid = getViewModel().getGridModel().getGridMetrics();
              RowColumnViewport pointsService = getViewModel().getGridModel().getStartPointsService();
              // For a row, two horizontal lines span the visible columns: one at the row top and
              // one at top plus the new size. With a row top of 200 and size 15 the lines sit at
              // 200 and 215, and the size label is placed at the left edge, Y 215.
              if (event.row) {
                double startY = grid.getRowTop(event.index);
                startHeaderLine.setStartY(startY);
                startHeaderLine.setEndY(startY);
                double endY = grid.getRowTop(event.index) + event.size;
                endHeaderLine.setStartY(endY);
                endHeaderLine.setEndY(endY);
                double startX = grid.getColumnLeft(pointsService.firstVisibleCol());
                endHeaderLine.setStartX(startX);
                startHeaderLine.setStartX(startX);
                int lastVisibleCol = pointsService.lastVisibleCol();
                endHeaderLine.setEndX(grid.getColumnRight(lastVisibleCol));
                startHeaderLine.setEndX(grid.getColumnRight(lastVisibleCol));
                headerSize.setTranslateX(startX);
                headerSize.setTranslateY(endY);
                // event.size is in model units; the size converter turns it into view pixels so
                // the label shows both values with two decimals.
                double sizeInPixels = grid.getSizeConverter().toViewSize(event.size);
                String sizeP = String.format("%.2f", sizeInPixels);
                String sizeS = String.format("%.2f", event.size);
                headerSize.setText("Height: " + sizeS + " (" + sizeP + " pixel)");
              } else {
                // For a column, two vertical lines span the visible rows at the column's left edge
                // and at left plus the new size; the label goes at the end line's X and the first
                // visible row's top.
                double startX = grid.getColumnLeft(event.index);
                startHeaderLine.setStartX(startX);
                startHeaderLine.setEndX(startX);
                double endX = grid.getColumnLeft(event.index) + event.size;
                endHeaderLine.setStartX(endX);
                endHeaderLine.setEndX(endX);

                double startY = grid.getRowTop(pointsService.firstVisibleRow());
                startHeaderLine.setStartY(startY);
                endHeaderLine.setStartY(startY);
                int lastVisibleRow = pointsService.lastVisibleRow();
                startHeaderLine.setEndY(grid.getRowBottom(lastVisibleRow));
                endHeaderLine.setEndY(grid.getRowBottom(lastVisibleRow));
                headerSize.setTranslateX(endX);
                headerSize.setTranslateY(startY);
                double sizeInPixels = grid.getSizeConverter().toViewSize(event.size);
                String sizeP = String.format("%.2f", sizeInPixels);
                String sizeS = String.format("%.2f", event.size);
                headerSize.setText("Width: " + sizeS + " (" + sizeP + " pixel)");
              }
            });
    this.getViewModel()
        .getProvider()
        .getEventManager()
        .subscribe(
            HeaderResizeEndEvent.class,
            event -> {
              // Removing the nodes and nulling all three fields lets the next resize update
              // recreate the overlay from scratch.
              getNode().getChildren().remove(startHeaderLine);
              getNode().getChildren().remove(endHeaderLine);
              getNode().getChildren().remove(headerSize);
              headerSize = null;
              startHeaderLine = null;
              endHeaderLine = null;
            });
    eventManager.subscribe(
        MousePressedEvent.class,
        mousePressedEvent -> {
          final MouseEventData eventData = mousePressedEvent.data;
          // On a popup trigger the cell is selected first so that a context menu acts on the cell
          // under the pointer; isLeftButton is false here.
          if (eventData.popupTrigger) {
            LOG.debug("Select address with mouse press");
            selectCell(false, eventData);
          }
          // A press flagged as a double click goes through the primary-button logic, which either
          // extends the active area or selects a cell.
          if (eventData.doubleClick) {
            primaryButtonPressed(eventData);
          }
        });
    eventManager.subscribe(
        MouseClickedEvent.class,
        event -> {
          final MouseEventData mouseEvent = event.data;
          LOG.debug("Handling mouse clicked event");
          boolean cellHasContent = getViewModel()
              .getMediator()
              .getCellService()
              .hasContent(getViewModel().getProvider().getActualUserView());
          // A multi-click on a cell without content opens popups closed and starts editing in
          // append mode. Cells with content are not started from here.
          if (mouseEvent.clickCount > 1 && !cellHasContent) {
            LOG.debug("{} button was double clicked to cell area and start edit", mouseEvent.button);
            hidePopups(false);
            getViewModel().getActionBus().send(TextEditAction.START_EDIT_APPEND_CELL);
            mouseEvent.fire();
          }
        });
    // Two separate rectangles are needed because a JavaFX node may serve as the clip of only one
    // node; one clips the renderer and the other the drawing layer, and both get the same size.
    Rectangle rect1 = new Rectangle();
    Rectangle rect2 = new Rectangle();
    eventManager.subscribe(
        SetClippingRequest.class,
        request -> {
          // A null width or height in the request leaves that dimension unchanged, so a request
          // may resize only one axis.
          if (request.width != null) {
            rect1.setWidth(request.width);
            rect2.setWidth(request.width);
          }
          if (request.height != null) {
            rect1.setHeight(request.height);
            rect2.setHeight(request.height);
          }
        });
    final TiledContentRendererView tiledContentRendererView =
        getView(TiledContentRendererView.class);
    tiledContentRendererView.getNode().setClip(rect1);

    // Each highlight layer is bound to its own list of areas from the shared highlight model: cell
    // editor, formula editor and chart editor.
    this.cellEditorLinksLayer =
        createEditorHighlightLayer(
            this.getViewModel().getProvider().getHighlightModel().getCellEditorHighlightAreas());
    this.formulaEditorLinksLayer =
        createEditorHighlightLayer(
            this.getViewModel().getProvider().getHighlightModel().getFormulaEditorHighlightAreas());
    this.chartEditorLinksLayer =
        createEditorHighlightLayer(
            this.getViewModel().getProvider().getHighlightModel().getChartEditorHighlightAreas());

    // Cell-editor link highlights are cleared before each scroll action.
    getViewModel()
        .getMediator()
        .getNotifier()
        .subscribe(
            SpreadsheetViewBehavior.BeforeScrollActionNotify.class,
            () -> cellEditorLinksLayer.clear());

    ClipboardLayer clipboardLayer = new ClipboardLayer(getViewModel().getProvider());
    // The clipboard layer ignores the mouse so that presses and clicks reach the layers beneath
    // it.
    clipboardLayer.setMouseTransparent(true);
    this.cellEditor = new JFXCellTextEditor(getViewModel().getProvider(), this.getNode(), this.getViewModel());
    this.cellEditor.setVisible(false);

    selectionLayer = new SelectionLayer(this.getViewModel().getProvider());

    final DrawingLayerView drawingLayerView = getView(DrawingLayerView.class);
    // The drawing layer gets the second clipping rectangle, kept in step with the renderer's clip
    // by the SetClippingRequest handler.
    drawingLayerView.getNode().setClip(rect2);
    final UtilityLayerView utilityLayerView = getView(UtilityLayerView.class);
    this.addNodesToRoot(
        tiledContentRendererView.getNode(),
        selectionLayer,
        clipboardLayer,
        cellEditorLinksLayer,
        formulaEditorLinksLayer,
        chartEditorLinksLayer,
        utilityLayerView.getNode(),
        drawingLayerView.getNode(),
        cellEditor);

    // Any change of the selection closes every utility-layer popup at once, with no delay.
    getViewModel().getProvider().getSelectionAreaModel().selectionProperty().addListener((observableValue, selection, t1) -> hidePopups(true));

    // The render context reads from the renderer's view model and the shared document and defaults
    // instances, and becomes the grid model's viewport.
    final RenderContext renderContext =
        new RenderContext(
            tiledContentRendererView.getViewModel(),
            DocumentHolder.getInstance(),
            ModelDefaults.getInstance());
    renderContext.setBorderColor(ConverterHelper.fxColor2jtpColor(DEFAULT_CELL_BORDER_COLOR));
    getViewModel().getGridModel().setViewPort(renderContext);
    // A new grid-metrics object changes where overlays and the editor belong, so the pane requests
    // a new layout pass.
    getViewModel()
        .getGridModel()
        .gridMetricsProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              this.getNode().requestLayout();
            });
    // The editor follows the editing service's mode. A null forced flag counts as false, which
    // means the original text is not appended.
    getViewModel().getMediator().getServiceRegistry().getEventBus().subscribe(CellEditorService.ModeChangedEvent.class, event -> {
        if (event.editing) {
            showEditor(Boolean.TRUE.equals(event.forced));
        } else {
            hideEditor();
        }
    });
  }

  /**
   * The utility view is looked up each time and may be absent; in that case no close request is
   * posted.
   */
  private void hidePopups(boolean immediately) {
    UtilityLayerView view = getView(UtilityLayerView.class);
    if (view != null) {
      view.getViewModel().getEventManager().post(new CloseAllPopupsRequest(immediately));
    }
  }

  /**
   * The second argument is the negation of appendOriginal. Positioning runs after the editor is
   * made visible, so it uses the editor instance that is current at that point.
   */
  private void showEditor(boolean appendOriginal) {
    cellEditor.setVisible(true, !appendOriginal);
    updateEditorPositionAndSize();
  }

  private void hideEditor() {
    cellEditor.setVisible(false);
  }

  /**
   * Without an active editor instance there is nothing to place. Any exception from positioning or
   * sizing is swallowed, so a failed placement never interrupts the change of edit mode.
   */
  private void updateEditorPositionAndSize() {
    Optional<EditorInstance> editorOpt =
        ((TextEditorViewModel) cellEditor.getTextEditor().getViewModel()).getActualEditor();
    if (!editorOpt.isPresent()) {
      return;
    }
    EditorInstance editor = editorOpt.get();
    try {
      initializeEditorPosition(editor);
      getViewModel().updateEditorSize(editor);
    } catch (Exception ignored) {
    }
  }

  private void initializeEditorPosition(EditorInstance editor) {
    Border2 pixelCoords =
        this.getViewModel()
            .getGridModel()
            .getGridMetrics()
            .toPixelCoordinates(editor.getEditedCell().getAddress());
    // Negative coordinates of a cell partly scrolled off the top or left are clamped to 0 so the
    // editor stays inside the pane; x = -30 becomes 0.
    double x = Math.max(0, pixelCoords.getX());
    double y = Math.max(0, pixelCoords.getY());
    cellEditor.setLayoutX(x);
    cellEditor.setY(y);
  }

  /**
   * Every layer created here shares the provider's highlight model and differs only in the area
   * list it is bound to.
   */
  private JFXLinksHighlightLayer createEditorHighlightLayer(
      ObservableList<HighlightArea> areas) {
    final JFXLinksHighlightLayer links =
        new JFXLinksHighlightLayer(this.getViewModel().getProvider().getHighlightModel());
    links.bindTo(areas);
    return links;
  }

  /**
   * Converts the event's coordinates from scene space to this pane's local space before asking the
   * selection model to select the cell there.
   */
  private void selectCell(boolean isLeftButton, MouseEventData eventData) {
    final Point2D point =
        getNode().sceneToLocal(eventData.scrollDeltaX, eventData.scrollDeltaY);
    getViewModel()
        .getProvider()
        .getSelectionAreaModel()
        .selectCell(point.getX(), point.getY(), isLeftButton);
  }

  /**
   * In extend-selection mode, or with Shift held, the active area is stretched to the pointer
   * instead of starting a new selection. Otherwise the press selects a cell as a left-button
   * selection.
   */
  private void primaryButtonPressed(MouseEventData eventData) {
    if (this.getViewModel().getProvider().getSelectionAreaModel().isExtendSelection()) {
      LOG.debug("Change last cell in active selected area with mouse press");
      this.getViewModel()
          .getProvider()
              .getSelectionAreaModel()
              .changeLastCellInActiveSelectedArea(eventData.x, eventData.y);
      return;
    }
    if (eventData.modifiers.shift) {
      LOG.debug("Change last cell in active selected area with mouse press");
      this.getViewModel()
          .getProvider()
          .getSelectionAreaModel()
          .changeLastCellInActiveSelectedArea(eventData.x, eventData.y);
    } else {
      selectCell(true, eventData);
    }
  }

  /**
   * Root pane setup: a StyledPane tied to the view model's event manager, a generated id, the grid
   * style class and accessibility settings. It is excluded from focus traversal.
   */
  @Override
  protected Pane createRootNode() {
    final EventManager2 eventManager = this.getViewModel().getEventManager();
    final StyledPane pane = new StyledPane(eventManager);
    pane.setId(
        this.getViewModel()
            .getProvider()
            .getIdGenerator()
            .createId("MAIN_SPREADSHEET_CONTAINER"));
    pane.getStyleClass().addAll(DEFAULT_STYLE_CLASS);
    pane.setAccessibleRole(AccessibleRole.TAB_ITEM);
    pane.setAccessibleRoleDescription("");
    pane.setAccessibleHelp("selected");
    pane.setFocusTraversable(false);
    return pane;
  }
}
