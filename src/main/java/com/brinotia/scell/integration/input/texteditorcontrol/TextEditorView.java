/*
 * Builds the JavaFX side of a text editor: an external text input wrapper as the root node, a
 * clipped, mouse-transparent group into which content is rendered, and a caret. initRegion
 * connects view model request events to the clip rectangle, the caret animation and drawing.
 * Drawing is done by the view model through an output device whose renderers write into the
 * group's children. It also shows the cell-edit context menu on request and mirrors the text and
 * selection of each newly created editor into the wrapper. For editors outside the input bar, it
 * ties the dimension converter's scale to the grid zoom.
 */
package com.brinotia.scell.integration.input.texteditorcontrol;

import com.brinotia.scell.integration.device.vector.FxNodesPool;
import com.brinotia.scell.integration.device.vector.JFXNodeShapeRenderer;
import com.brinotia.scell.integration.device.vector.JFXNodeTextRenderer;
import com.brinotia.scell.integration.device.vector.ShapeRendererPixelDelegate;
import com.brinotia.scell.integration.device.vector.TextRendererPixelDelegate;
import com.brinotia.scell.integration.input.JFXCaret;
import com.brinotia.scell.integration.input.JFXTextEditorOutputDevice;
import com.brinotia.scell.integration.input.texteditorcontrol.event.DrawContentRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCanvasHeightRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCanvasWidthRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCanvasXPositionRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCanvasYPositionRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCaretAnimatingRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.formulaslist.FormulasListPopupView;
import com.brinotia.scell.integration.input.texteditorcontrol.formulaslist.FormulasListView;
import com.brinotia.scell.integration.input.texteditorcontrol.formulaslist.FormulasListViewModel;
import com.brinotia.scell.integration.spreadsheet.IGridModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.menu.CustomApiData;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuStorage;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.model.editor.TextEditor;
import com.brinotia.scell.service.new_.editing.CellEditorService;
import com.brinotia.scell.svg.CanvasRenderer;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.common.DefaultInputWrapperFactory;
import com.brinotia.scomponents.mvvm.common.ExternalInputContext;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.view.request.ShowContextMenuRequest;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.ExternalTextInputControlWrapper;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IExternalTextInputControlWrapperFactory;
import com.brinotia.scomponents.services.render.DimensionConverter;

import java.util.function.Supplier;

import javafx.event.Event;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.layout.Background;
import javafx.scene.shape.Rectangle;

public class TextEditorView extends PaneView<TextEditorViewModel, ExternalTextInputControlWrapper> {

    public static final ContextMenuType CONTEXT_MENU_TYPE = ContextMenuType.CELL_EDIT;

    /**
     * Mutable static hook read in createRootNode; when it is null the default factory builds the
     * wrapper, so it must be set before a view creates its root node.
     */
    public static IExternalTextInputControlWrapperFactory rootNodeFactory;
    private static final IExternalTextInputControlWrapperFactory defaultNodeFactory = new DefaultInputWrapperFactory();

    private static final ARGB DEFAULT_BACKGROUND = ARGB.WHITE;

    private JFXCaret caret;

    /**
     * Handed to the context menu at each show, so a change through the setter takes effect on the
     * next menu request.
     */
    private Supplier<CustomApiData> customApiDataGetter;

    public TextEditorView(TextEditorViewModel viewModel) {
        // The formulas list view model reaches the spreadsheet provider through a method reference
        // instead of receiving a fixed instance.
        super(viewModel, new FormulasListPopupView(new FormulasListView(new FormulasListViewModel(viewModel::getProvider))));
    }

    public void setEditCellModeContextMenuItemsGetter(Supplier<CustomApiData> customApiDataGetter) {
        this.customApiDataGetter = customApiDataGetter;
    }

    @Override
    protected void initRegion() {
        final TextEditorViewModel vm = getViewModel();

        final DimensionConverter dimensionsConverter = vm.getDimensionsConverter();
        final EventManager2 eventManager = vm.getEventManager();
        final ISpreadsheetModelProvider provider = vm.getProvider();
        // The menu is created here, before the subscription below, so that getContextMenu finds it
        // when a show request arrives.
        provider.getContextMenuStorage().createContextMenu(CONTEXT_MENU_TYPE);

        final ContextMenuStorage contextMenuStorage = provider.getContextMenuStorage();
        eventManager.subscribe(ShowContextMenuRequest.class, event -> contextMenuStorage
                .getContextMenu(CONTEXT_MENU_TYPE).showContextMenu(getNode(), event.screenX, event.screenY, customApiDataGetter));

        // The generated id depends on whether this editor is the input bar or an in-cell editor.
        getNode().setId(provider.getIdGenerator().generateId(vm.isInputBar()));

        Group canvasRoot = new Group();
        Rectangle clipArea = new Rectangle();
        // A new Rectangle has zero width and height, so nothing in the group is visible until the
        // size requests below arrive.
        canvasRoot.setClip(clipArea);
        // Lets mouse events pass through the rendered content to the input wrapper underneath.
        canvasRoot.setMouseTransparent(true);
        eventManager.subscribe(SetCanvasHeightRequest.class, r -> clipArea.setHeight(r.newHeight));
        eventManager.subscribe(SetCanvasWidthRequest.class, r -> clipArea.setWidth(r.newWidth));
        eventManager.subscribe(SetCanvasXPositionRequest.class, r -> clipArea.setX(r.value));
        eventManager.subscribe(SetCanvasYPositionRequest.class, r -> clipArea.setY(r.value));

        this.caret = new JFXCaret();
        //Start and Stop caret animation to PlatformThread
        eventManager.subscribe(SetCaretAnimatingRequest.class,
            r -> FXUtils.runInPlatformIfNecessary(() -> this.caret.setAnimating(r.animate)));

        // The caret is added after the canvas group, so it is drawn on top of the rendered
        // content.
        addNodesToRoot(canvasRoot, this.caret);

        // Both renderers write into the same children list of the clipped group, so everything
        // they draw is cut to the clip rectangle; text nodes come from a node pool.
        JFXTextEditorOutputDevice outputDevice = new JFXTextEditorOutputDevice(
                dimensionsConverter,
                this.caret,
                new CanvasRenderer(DEFAULT_BACKGROUND,
                new TextRendererPixelDelegate(new JFXNodeTextRenderer(canvasRoot.getChildren(), new FxNodesPool())),
                new ShapeRendererPixelDelegate(new JFXNodeShapeRenderer(canvasRoot.getChildren()))
        ));
        // Drawing mutates the scene graph, so it is run on the JavaFX platform thread.
        eventManager.subscribe(DrawContentRequest.class,
            () -> FXUtils.runInPlatformIfNecessary( () -> getViewModel().drawContent(outputDevice)));

        // Zoom tracking is set up only for editors that are not the input bar.
        if (!getViewModel().isInputBar()) {
            initScale(dimensionsConverter, provider.getGridModel());
        }

        // Each editor created afterwards gets its own subscriptions, which push its text and
        // selection range into the wrapper control.
        eventManager.subscribe(CellEditorService.EditorCreatedEvent.class, ev -> {
            EventManager2 events = ev.editor.getEditor().getEventManager();
            events.subscribe(TextEditor.ContentChanged.class,
                t -> getNode().setContent(t.text.string()));

            events.subscribe(TextEditor.SelectionChanged.class,
                t -> getNode().setSelection(t.selection.getStart(), t.selection.getEnd()));
        });
    }

    /**
     * Applies the flag to both the wrapper node and the view model, so input handling and the view
     * model's state agree.
     */
    public void setReadOnly(boolean readonly) {
        getNode().setReadOnly(readonly);
        getViewModel().setReadOnly(readonly);
    }

    @Override
    protected ExternalTextInputControlWrapper createRootNode() {
        final EventManager2 eventManager = getViewModel().getEventManager();
        final ExternalInputContext context = new ExternalInputContext(eventManager,
                () -> getViewModel().getActualEditor().map(EditorInstance::getEditor).orElse(null));
        final ExternalTextInputControlWrapper result;
        if (rootNodeFactory != null) {
            result = rootNodeFactory.create(context);
        } else {
            result = defaultNodeFactory.create(context);

        }
        // A transparent background lets the rendered canvas content show through the wrapper.
        result.setBackground(Background.EMPTY);
        result.getStyleClass().add("scomponent-text-editor-canvas");
        result.setFocusTraversable(false);
        // Context menu requests on the wrapper are consumed there and go no further.
        result.setOnContextMenuRequested(Event::consume);
        result.setCursor(Cursor.TEXT);
        return result;
    }

    private void initScale(DimensionConverter dimensionsConverter, IGridModel gridModel) {
        double scale = gridModel.getZoomScale();

        gridModel.zoomProperty().addListener((observable, oldValue, newValue) -> {
            double scale1 = newValue.doubleValue(), shift = scale1 / oldValue.doubleValue();
            // The zoom value is treated as a percentage: a new zoom of 150 sets the converter's
            // scale to 1.5.
            dimensionsConverter.setScale(scale1 / 100.0);

        });
    }

}
