/*
 * View model behind a text editor control that serves either as the input bar or as the in-cell
 * editor, chosen by the constructor's mainVisible flag. It turns node events (size, visibility,
 * focus, keys, mouse) into CellEditorService calls and ActionBus messages. It posts requests back
 * to the view for canvas size and position, drawing, caret animation, focus and the context menu.
 * Cached sizes (mainWidth, mainHeight) feed drawing and text wrapping. doNotExitOnLostFocus, set
 * while a mouse button is held on the grid or a header, decides whether losing focus ends editing.
 * For the cell editor, the root node is resized to fit the text by widening it across columns.
 */
package com.brinotia.scell.integration.input.texteditorcontrol;

import com.brinotia.scell.integration.input.JFXTextEditorBindings;
import com.brinotia.scell.integration.input.KeyBindingManager;
import com.brinotia.scell.integration.input.TextEditorPainter;
import com.brinotia.scell.integration.input.itemselector.ItemSelectorViewModel;
import com.brinotia.scell.integration.input.texteditorcontrol.event.DrawContentRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCanvasHeightRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCanvasWidthRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCanvasXPositionRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCanvasYPositionRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.event.SetCaretAnimatingRequest;
import com.brinotia.scell.integration.input.texteditorcontrol.formulaslist.FormulasListPopupViewModel;
import com.brinotia.scell.integration.input.texteditorcontrol.formulaslist.FormulasListViewModel;
import com.brinotia.scell.integration.spreadsheet.IHeaderModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.grid.GridViewModel;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.model.editor.TextEditingState;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scell.service.new_.editing.CellEditorService;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.StyledPane;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.DisabledStateChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.PopupOpenRequest;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.LostFocusEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.HeightChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.AnyKeyPressEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseDraggedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MousePressedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseReleasedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.VisibleChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.WidthChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.PendingKeyEvent;
import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;
import com.brinotia.scomponents.mvvm.events.view.KeysCombination;
import com.brinotia.scomponents.mvvm.events.view.MouseEventData;
import com.brinotia.scomponents.mvvm.events.view.ModifierState;
import com.brinotia.scomponents.mvvm.events.view.request.ShowContextMenuRequest;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;
import com.brinotia.scomponents.mvvm.events.view.request.FocusRequest;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.SceneFocusChangedEvent;
import com.brinotia.scomponents.services.model.style.font.DefaultTextMeasurer;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.geometry.Coordinates;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.ScreenDimension;
import com.brinotia.scomponents.services.render.RenderTarget;

import java.util.Optional;
import java.util.Set;

public class TextEditorViewModel extends BindableViewModel {
  private final ISpreadsheetModelProvider provider;
  private final DimensionConverter dimensionsConverter;
  /**
   * Fixed at construction from mainVisible; selects the input-bar editor or the cell editor in
   * getActualEditor, and turns on canvas offsets and wrapping updates on resize.
   */
  private final boolean isInputBar;
  private final TextEditorPainter painter;
  private final KeyBindingManager keyboardManager;
  private final ActionBus actionBus;

  /**
   * Assigned in initRegion; the lost-focus handler and showFunctions use them, so they expect
   * initRegion to have run first.
   */
  private FormulasListPopupViewModel formulasListPopup;
  private FormulasListViewModel formulasList;

  /**
   * Last node width and height in view units, taken from the size events; converted to model units
   * before drawing and wrapping.
   */
  private double mainWidth;
  private double mainHeight;
  private boolean mainVisible;
  private boolean isDisabled;
  /**
   * Starts true and mirrors the base read-only flag; while true, showFunctions does nothing.
   */
  private boolean readOnly = true;
  /**
   * Set by a single primary press so that a second caret move happens on release; shiftDown keeps
   * that press's Shift state until then.
   */
  private boolean deferClick;
  private boolean shiftDown;
  /**
   * True between a mouse press and its release on the grid or a header; a focus loss in that
   * window requests focus back instead of stopping the edit.
   */
  private boolean doNotExitOnLostFocus;

  /**
   * Subtracted from both node sizes for the input bar only, e.g. a 200-wide node gets a 197.5-wide
   * canvas; the cell editor uses 0.
   */
  private static final double INPUT_BAR_CANVAS_DELTA = 2.5D;
  private static final double INPUT_BAR_CANVAS_POSITION = 1.0D;

  /**
   * Set on PopupOpenRequest and cleared on LostFocusEvent; redraw re-enables caret animation only
   * while this is true.
   */
  private boolean isFocused;

  /**
   * mainVisible doubles as the input-bar flag; the grid model's press and release events drive
   * doNotExitOnLostFocus.
   */
  public TextEditorViewModel(
      ISpreadsheetModelProvider provider, boolean mainVisible, GridViewModel model) {
    this.provider = provider;
    this.mainVisible = mainVisible;
    this.actionBus = provider.getMediator().getActionBus();
    this.isInputBar = mainVisible;
    this.keyboardManager = new KeyBindingManager();
    // Calls only the base setter, so the key manager is not disabled here even though readOnly
    // starts true.
    super.setReadOnly(true);
    JFXTextEditorBindings.bindDefaultEditingActions(this.keyboardManager);
    // The ANY_KEY catch-all maps every unbound key to character input; rebind adds it again after
    // each clear.
    this.keyboardManager.add(
        TextEditAction.INPUT_CHARACTER, new IKeysCombination[] {KeysCombination.ANY_KEY});
    this.painter = new TextEditorPainter();
    // The input bar takes the grid zoom once, at construction; the cell editor instead resizes
    // itself on each layout request.
    this.dimensionsConverter = new ScreenDimension(DocumentHolder.getInstance().getScreenSettings());

    if (mainVisible)
      this.dimensionsConverter.setZoom(provider.getGridModel().getZoomScale());
    else
      getEventManager().subscribe(StyledPane.LayoutRequestEvent.class, this::adjustTextSize);

    // For each new editor, the input-bar editor gets wrapping from the cached node sizes. Other
    // editors get a key-binding set that follows their editing state. Every editor redraws on
    // content changes, and the creation event is reposted to this view model's listeners.
    getEditorMediator()
        .getEventDispatcher()
        .subscribe(
            CellEditorService.EditorCreatedEvent.class,
            created -> {
              EditorInstance editor = created.editor;

              if (created.editor.isInputBarEditor()) {
                updateWrappingWidth(this.mainWidth, editor);
                updateWrappingHeight(this.mainHeight, editor);
              } else
                editor.getEvents()
                    .subscribe(
                        EditorInstance.StateChangedEvent.class,
                        stateEvent -> rebind(stateEvent.state));

              editor.getEvents().subscribe(EditorInstance.ContentChangedEvent.class, event -> redraw());
              getEventManager().post(created);
            });

    // Captured once; isInputBar cannot change after construction.
    double canvasDelta = this.isInputBar ? INPUT_BAR_CANVAS_DELTA : 0.0D;
    getEventManager()
        .subscribe(
            HeightChangedEvent.class,
            event -> {
              this.mainHeight = event.height;
              getEventManager().post(new SetCanvasHeightRequest(event.height - canvasDelta));
              redraw();

              // The input bar also rewraps its text to the new height and posts a canvas X
              // position of 1.
              if (this.isInputBar) {
                getActualEditor().ifPresent(editor -> updateWrappingHeight(event.height, editor));
                getEventManager().post(new SetCanvasXPositionRequest(1.0D));
              }
            });
    getEventManager()
        .subscribe(
            WidthChangedEvent.class,
            event -> {
              this.mainWidth = event.width;
              getEventManager().post(new SetCanvasWidthRequest(event.width - canvasDelta));
              redraw();

              // The input bar also rewraps its text to the new width and posts a canvas Y position
              // of 1.
              if (this.isInputBar) {
                getActualEditor().ifPresent(editor -> updateWrappingWidth(event.width, editor));
                getEventManager().post(new SetCanvasYPositionRequest(1.0D));
              }
            });
    getEventManager()
        .subscribe(
            VisibleChangedEvent.class,
            event -> {
              this.mainVisible = event.visible;

              // Hiding needs no repaint; only becoming visible triggers a redraw.
              if (event.visible) redraw();
            });

    getEventManager()
        .subscribe(
            DisabledStateChangedEvent.class,
            event -> this.isDisabled = event.disabled);

    model.getEventManager()
        .subscribe(
            MousePressedEvent.class,
            event -> this.doNotExitOnLostFocus = true);
    model.getEventManager()
        .subscribe(
            MouseReleasedEvent.class,
            event -> this.doNotExitOnLostFocus = false);

    // Forwards scene focus changes to the current editor's text model, if an editor exists.
    this.provider
        .getMediator()
        .getSceneEvents()
        .subscribe(
            SceneFocusChangedEvent.class,
            () -> getActualEditor().ifPresent(editor -> editor.getTextModel().handleSceneFocusChange()));

    // Presses and releases on row or column headers hold and release the focus-loss guard, the
    // same way grid presses do.
    this.provider
        .getMediator()
        .getCellEditorService()
        .getEventDispatcher()
        .subscribe(
            IHeaderModel.MousePressedOnHeaderEvent.class,
            () -> this.doNotExitOnLostFocus = true);
    this.provider
        .getMediator()
        .getCellEditorService()
        .getEventDispatcher()
        .subscribe(
            IHeaderModel.MouseReleasedOnHeaderEvent.class,
            () -> this.doNotExitOnLostFocus = false);

    // Focus gained: marks focus, notifies the text model, refreshes the function list and
    // activates the editor for the current user view.
    getEventManager()
        .subscribe(
            PopupOpenRequest.class,
            () -> {
              this.isFocused = true;
              getActualEditor().ifPresent(editor -> editor.getTextModel().handleFocusGained());
              showFunctions();
              getEditorMediator()
                  .activateEditor(this.provider.getActualUserView(), this.isInputBar);
            });
    // Focus lost closes the function list. An active edit is then kept by requesting focus back if
    // a button is held on the grid or a header. Otherwise stopping the edit is queued through the
    // text model's invokeLater instead of running inside the focus handler.
    getEventManager()
        .subscribe(
            LostFocusEvent.class,
            () -> {
              this.isFocused = false;
              this.formulasListPopup.close();
              getActualEditor().ifPresent(editor -> {
                if (editor.isEditing()) {
                  if (this.doNotExitOnLostFocus)
                    getEventManager().post(FocusRequest.class);
                  else
                    editor.getTextModel()
                      .invokeLater(
                          () ->
                              getEditorMediator()
                                      .stopEditing(getProvider().getActualUserView()));
                }
              });
            });
    // Unmatched keys are only fired. Autocomplete returns before firing, unlike every other path.
    // Character input sends the event's description only when one is present. Every other match is
    // sent as is, then the function list is refreshed.
    getEventManager()
        .subscribe(
            AnyKeyPressEvent.class,
            event -> {
              PendingKeyEvent keyEvent = event.keyEvent;
              IMessage message = this.keyboardManager.matchActionForEvent(keyEvent);

              if (message == null)
                keyEvent.fire();
              else {
                if (message == TextEditAction.FUNCTION_NAME_AUTOCOMPLETE) return;
                if (message == TextEditAction.INPUT_CHARACTER)
                  keyEvent
                      .getDescription()
                      .ifPresent(s -> this.actionBus.send(TextEditAction.INPUT_CHARACTER, s));
                else this.actionBus.send(message);

                showFunctions();
                keyEvent.fire();
              }
            });
    // Every press first hides all context menus. A disabled editor only fires the event.
    getEventManager()
        .subscribe(
            MousePressedEvent.class,
            event -> {
              this.provider.getContextMenuStorage().hideAll();
              MouseEventData data = event.data;

              if (this.isDisabled) {
                data.fire();
                return;
              }
              getEventManager().post(FocusRequest.class);

              // Non-primary, Alt or popup-trigger presses never start editing. Only a plain single
              // secondary click opens the context menu at the screen position.
              if (data.button != MouseEventData.MouseButton.PRIMARY
                  || data.altDown
                  || data.popupTrigger)
              {
                if (data.button != MouseEventData.MouseButton.SECONDARY
                      || data.altDown
                      || data.doubleClick)
                  {
                    data.fire();
                    return;
                  }
                getEventManager()
                    .post(new ShowContextMenuRequest(data.screenX, data.screenY));
                data.fire();
                return;
              }
              // A primary press starts editing with the caret at the text offset under the
              // pointer.
              int offset = calculateClickOffset(data.x, data.y);
              startEditing(offset);
              ModifierState modifiers = data.modifiers;

              // Shift-only single click extends the selection to the offset. Any other press with
              // clickCount below 2 moves the caret now and defers a second move to the release. A
              // double click with no modifiers selects the word. Modified multi-clicks only start
              // editing.
              if (modifiers.shift
                  && !modifiers.ctrl
                  && !modifiers.shortcut
                  && !modifiers.meta
                  && data.clickCount == 1)
                this.actionBus.send(TextEditAction.MOVE_CARET, Boolean.valueOf(true), Integer.valueOf(offset));
              else if (data.clickCount < 2) {
                this.deferClick = true;
                this.shiftDown = modifiers.shift;
                processClickCount(data.clickCount, offset);
              } else if (!modifiers.ctrl && !modifiers.shortcut
                  && !modifiers.shift
                  && !modifiers.meta)
              {
                processClickCount(data.clickCount, offset);
              }
              showFunctions();

              data.fire();
            });
    // On release after a deferred click, MOVE_CARET is sent with true, because deferClick is still
    // set when the flag is built. Example: press at offset 3 and release at offset 7 places the
    // caret at 3, then extends to 7.
    getEventManager()
        .subscribe(
            MouseReleasedEvent.class,
            event -> {
              MouseEventData data = event.data;
              if (this.isDisabled) return;
              if (this.deferClick) {
                int offset = calculateClickOffset(data.x, data.y);
                this.actionBus.send(
                    TextEditAction.MOVE_CARET, Boolean.valueOf(this.shiftDown || this.deferClick), Integer.valueOf(offset));
                this.shiftDown = false;
                this.deferClick = false;
              }
              data.fire();
            });
    // Only a plain primary drag with no modifier keys extends the selection to the offset under
    // the pointer.
    getEventManager()
        .subscribe(
            MouseDraggedEvent.class,
            event -> {
              MouseEventData data = event.data;
              ModifierState modifiers = data.modifiers;

              if (this.isDisabled
                  || data.button != MouseEventData.MouseButton.PRIMARY
                  || data.altDown
                  || data.popupTrigger
                  || modifiers.ctrl
                  || modifiers.shortcut
                  || modifiers.shift
                  || modifiers.meta) {
                return;
              }
              getEventManager().post(FocusRequest.class);
              int offset = calculateClickOffset(data.x, data.y);
              this.actionBus.send(TextEditAction.MOVE_CARET, Boolean.valueOf(true), Integer.valueOf(offset));
              data.fire();
            });
  }

  /**
   * Keeps the base flag, the local copy and the key manager's disabled state in step.
   */
  @Override
  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    this.readOnly = readOnly;
    this.keyboardManager.setDisabled(readOnly);
  }

  @Override
  public boolean isReadOnly() {
    return this.readOnly;
  }

  /**
   * Looks up the editor for the current user view each time; empty when that kind of editor does
   * not exist.
   */
  public Optional<EditorInstance> getActualEditor() {
    if (this.isInputBar)
      return getEditorMediator()
          .getInputBarEditor(this.provider.getActualUserView());
    return getEditorMediator()
        .getCellEditor(this.provider.getActualUserView());
  }

  /**
   * Node events this view model asks the base class to deliver; the handlers registered in the
   * constructor depend on them.
   */
  @Override
  protected void setRequiredEvents(Set<ViewModelAbstract.Events> set) {
    set.add(ViewModelAbstract.Events.NODE_CHANGED_WIDTH);
    set.add(ViewModelAbstract.Events.NODE_CHANGED_HEIGHT);
    set.add(ViewModelAbstract.Events.NODE_CHANGED_VISIBLE);
    set.add(ViewModelAbstract.Events.NODE_MOUSE_DRAGGED);
    set.add(ViewModelAbstract.Events.NODE_MOUSE_PRESSED);
    set.add(ViewModelAbstract.Events.NODE_MOUSE_RELEASED);
    set.add(ViewModelAbstract.Events.NODE_ANY_KEY_PRESS);
    set.add(ViewModelAbstract.Events.NODE_CATCH_FOCUS);
    set.add(ViewModelAbstract.Events.NODE_LOST_FOCUS);
    set.add(ViewModelAbstract.Events.NODE_DISABLED_STATE_CHANGED);
  }

  /**
   * Resolves the child list view models and starts with the popup closed. It hands this view
   * model's event manager to duplicateKeyEventsTo. A selected item is inserted as a function name
   * into the current editor, which is then updated.
   */
  @Override
  protected void initRegion() {
    this.formulasListPopup = getViewModel(FormulasListPopupViewModel.class);
    this.formulasListPopup.close();
    this.formulasList = getViewModel(FormulasListViewModel.class);
    this.formulasList.duplicateKeyEventsTo(getEventManager());
    this.formulasList
        .getEventManager()
        .subscribe(
            ItemSelectorViewModel.ItemSelectedEvent.class,
            event -> getEditorMediator()
                .withEditor(this.provider.getActualUserView(), editor -> {
                  editor.getInputContext().insertFunction((String)event.value);
                  editor.update();
                }));
  }

  /**
   * Converts the cached view sizes to model units and paints the current editor; it draws nothing
   * when there is no editor.
   */
  final void drawContent(RenderTarget target) {
    getActualEditor()
            .ifPresent(
                    editor -> {
                      double width = this.dimensionsConverter.toModel(this.mainWidth);
                      double height = this.dimensionsConverter.toModel(this.mainHeight);
                      this.painter.redraw(target, editor, width, height);
                    });
  }

  ISpreadsheetModelProvider getProvider() {
    return this.provider;
  }

  DimensionConverter getDimensionsConverter() {
    return this.dimensionsConverter;
  }

  public boolean isInputBar() {
    return this.isInputBar;
  }

  /**
   * Count 1 moves the caret without extending; count 2 selects the word; other counts do nothing.
   */
  private void processClickCount(int count, int offset) {
    switch (count) {
      case 1:
        this.actionBus.send(TextEditAction.MOVE_CARET, Boolean.valueOf(false), Integer.valueOf(offset));
        break;
      case 2:
        this.actionBus.send(TextEditAction.SELECT_WORD, Integer.valueOf(offset));
        break;
    }
  }

  private void startEditing(int offset) {
    getEditorMediator()
        .startEditing(this.provider.getActualUserView(), offset, this.isInputBar);
  }

  /**
   * Pointer coordinates are in view units and are converted to model units before the painter's
   * hit test.
   */
  private int calculateClickOffset(double x, double y) {
    return this.painter.calculateOffsetByPoint(
        this.dimensionsConverter.toModel(x), this.dimensionsConverter.toModel(y));
  }

  /**
   * Wrapping sizes are stored in model units, so node sizes are converted first.
   */
  private void updateWrappingWidth(Number newWidth, EditorInstance editor) {
    editor.setWrappingWidth(this.dimensionsConverter.toModel(newWidth.doubleValue()));
  }

  private void updateWrappingHeight(Number newHeight, EditorInstance editor) {
    editor.setWrappingHeight(this.dimensionsConverter.toModel(newHeight.doubleValue()));
  }

  /**
   * Replaces all key bindings with the set for the new editing state. The character catch-all is
   * added back because clear removed it.
   */
  private void rebind(TextEditingState state) {
    switch (state) {
      case ADDRESS_EDITING:
        this.keyboardManager.clear();
        JFXTextEditorBindings.bindAddressEditingActions(this.keyboardManager);
        break;
      case FORMULA_EDITING:
        this.keyboardManager.clear();
        JFXTextEditorBindings.bindFormulaEditingActions(this.keyboardManager);
        break;
      default:
        this.keyboardManager.clear();
        JFXTextEditorBindings.bindDefaultEditingActions(this.keyboardManager);
        break;
    }
    this.keyboardManager.add(
            TextEditAction.INPUT_CHARACTER, new IKeysCombination[] {KeysCombination.ANY_KEY});
  }

  /**
   * Does nothing while read-only. The popup closes when no edit is active or when populateList
   * returns false for the current function prefix. Otherwise it opens below the caret.
   */
  private void showFunctions() {
    if (this.readOnly) return;
    getActualEditor()
        .ifPresent(
                editor -> {
                  if (!editor.isEditing()) {
                    this.formulasListPopup.close();
                    return;
                  }
                  if (!this.formulasList.populateList(editor.getInputContext().getFunctionPrefix())) {
                    this.formulasListPopup.close();
                    return;
                  }
                  Coordinates leftBottomCornerCoord = getLeftBottomCornerCoord();
                  this.formulasListPopup.show(leftBottomCornerCoord.x, leftBottomCornerCoord.y);
                });
  }

  /**
   * An exception thrown during measuring leaves request null, and a null request posts nothing.
   */
  private void adjustTextSize() {
    RootNodeSetSizesRequest request = null;
    try {
      request = calculateTextSize();
    } catch (Exception localException) {
    }
    if (request == null) return;

    getEventManager().post(request);
  }

  private void redraw() {
    getActualEditor().ifPresent(this::redraw);
  }

  /**
   * Uses the caret's painter coordinates, moves down by one line height and converts to view
   * units; returns (0, 0) when there is no editor.
   */
  private Coordinates getLeftBottomCornerCoord() {
    EditorInstance editor = (EditorInstance)getActualEditor().orElse(null);
    if (editor == null) return new Coordinates(0.0D, 0.0D);

    Coordinates caret = this.painter.calculateCoordinatesByOffset(
        editor.getTextModel()
            .getLayout()
            .getCaretOffset());
    int line =
        editor.getTextModel().getLayout().findLine(editor.getText()).getIndex();
    Coordinates corner = caret.withY(caret.y + this.painter.calculateLineHeight(line));
    double x = this.dimensionsConverter.toView(corner.x);
    double y = this.dimensionsConverter.toView(corner.y);
    return new Coordinates(x, y);
  }

  /**
   * The cell editor resizes before drawing. Caret animation is stopped before the draw request and
   * restarted only when focused and editing.
   */
  private void redraw(EditorInstance editor) {
    if (!this.isInputBar) adjustTextSize();

    getEventManager().post(new SetCaretAnimatingRequest(false));

    getEventManager().post(DrawContentRequest.class);

    if (this.isFocused)
      getEventManager().post(new SetCaretAnimatingRequest(editor.isEditing()));
  }

  /**
   * Returns null when there is no editor or the view skin does not exist yet. The height is capped
   * at the visible grid height.
   */
  private RootNodeSetSizesRequest calculateTextSize() {
    EditorInstance editor = (EditorInstance)getActualEditor().orElse(null);
    if (editor == null) return null;

    double gridWidth = this.provider.getGridModel().getGridWidth();
    double gridHeight = this.provider.getGridModel().getGridHeight();

    if (this.provider.getSpreadsheetView().getSkin() == null) return null;
    double visibleGridHeight =
        this.provider
            .getSpreadsheetView()
            .getSkin()
            .getWorksheetView()
            .getSkin()
            .getGridHeight();
    ViewportGeometry gridMetrics = this.provider.getGridModel().getGridMetrics();

    double adjustWidth = adjustWidth(editor, gridMetrics, gridWidth);
    double adjustHeight = adjustHeight(editor, gridMetrics, gridHeight);

    if (adjustHeight > visibleGridHeight) adjustHeight = visibleGridHeight;

    return new RootNodeSetSizesRequest(adjustWidth, adjustHeight).build();
  }

  private CellEditorService getEditorMediator() {
    return this.provider.getMediator().getCellEditorService();
  }

  /**
   * Empty text keeps the cell's width, limited to 0 through the viewport width. Otherwise the
   * bounds grow one column at a time while the text is wider than the bounds and narrower than the
   * grid. The loop stops early when no next column exists or the same column comes back. The
   * result is then clipped to the grid's right edge and to the viewport. Example: cell x 100,
   * width 80, text 150, next columns 64 wide: 144 then 208 wide; 308 is within a 600 grid, so 208.
   */
  private static double adjustWidth(EditorInstance editor, ViewportGeometry geometry, double gridWidth) {
    Border2 bounds = geometry.getCellBounds(editor.getTextModel().getCellRange());

    if (editor.getText().isEmpty()) return Math.max(0.0D, Math.min(geometry.getViewportSize().getWidth(), bounds.getWidth()));

    double textWidth =
        geometry
            .getDimensionConverter()
            .toView(DefaultTextMeasurer.measureWidth(editor.getModel().getFontProvider(), editor.getText()));
    int right = editor.getTextModel().getCellRange().getRight();

    // Extend the bounds column by column until the text fits or the grid edge is reached
    while ((textWidth > bounds.getWidth()) && (textWidth < gridWidth)) {
      Optional optional = geometry.findNextColumn(
            right + 1);
      if ((!optional.isPresent()) || (((Integer)optional.get()).intValue() == right)) break;

      right = ((Integer)optional.get()).intValue();
      bounds = bounds.union(geometry.getColumnBounds(right));
    }

    double max = Math.max(bounds.getWidth(), textWidth);

    if (max + bounds.getX() > gridWidth) max = gridWidth - bounds.getX();

    return Math.max(0.0D, Math.min(geometry.getViewportSize().getWidth(), max));
  }

  /**
   * Same as adjustWidth but with no column growth: the larger of the cell and text heights,
   * clipped to the grid bottom. Example: cell y 500, height 20, text 60, grid 540 gives 560 > 540,
   * so 40.
   */
  private static double adjustHeight(EditorInstance editor, ViewportGeometry geometry, double gridHeight) {
    Border2 bounds = geometry.getCellBounds(editor.getTextModel().getCellRange());

    if (editor.getText().isEmpty())
      return Math.max(0.0D, Math.min(geometry.getViewportSize().getHeight(), bounds.getHeight()));

    double textHeight =
        geometry
            .getDimensionConverter()
            .toView(DefaultTextMeasurer.measureHeight(editor.getModel().getFontProvider(), editor.getText()));
    double max = Math.max(bounds.getHeight(), textHeight);

    if (max + bounds.getY() > gridHeight) max = gridHeight - bounds.getY();

    return Math.max(0.0D, Math.min(geometry.getViewportSize().getHeight(), max));
  }
}
