/*
 * Keeps one in-cell text editor and one input-bar editor per workbook view model and runs an edit
 * session through them. A session opens in applyEdit. applyEdit reloads both editors from the
 * active cell through refreshEditors, activates one editor and deactivates the other with
 * setEditorMode, and swaps in editor-aware font-style and clipboard handlers; finishEdit undoes
 * these swaps. Keyboard and menu messages reach the active editor through bindAction and
 * tryWithEditor. The cached editing flag in editingStates decides whether a call starts a session
 * or only switches editors. initialize must run before any bound message can arrive.
 */
package com.brinotia.scell.service.new_.editing;

import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.model.editor.RichTextFactory;
import com.brinotia.scell.model.editor.TextEditingState;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.formulas.FormulaEngine;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.EventManagerImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.services.formulas.formulamodel.ParseSyntaxException;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.FontConverter;
import com.brinotia.scomponents.services.model.value.Selection;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.CellContent;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CellEditorService {
  private static final Logger logger = LoggerFactory.getLogger(CellEditorService.class);
  private final BookMediator context;
  /**
   * Editors keyed by model. refreshEditors clears the map before adding, so only the model it last
   * created an editor for keeps one here.
   */
  private final Map<WorkbookViewModel, EditorInstance> textEditors = new HashMap<>();
  private final Map<WorkbookViewModel, EditorInstance> addressEditors = new HashMap<>();
  /**
   * Cached editing flag per model. isEditing seeds it once from whether an editor is active; after
   * that only setEditingState changes it.
   */
  private final Map<WorkbookViewModel, Boolean> editingStates = new HashMap<>();
  private final IEventManager eventManager;
  private final EventManager2 eventDispatcher;
  private final ActionBus actionDispatcher;
  /**
   * When true, runIfEditing sends the entered value only if the editor content changed; when false
   * it sends the value regardless.
   */
  private boolean deferredMode = true;

  public CellEditorService(BookMediator context, IEventManager eventManager) {
    this.context = context;
    this.eventManager = eventManager;
    this.actionDispatcher = context.getActionBus();
    // Private dispatcher for this service's EditorCreatedEvent and ModeChangedEvent posts. It is
    // separate from the injected eventManager, which receives EditCellContentStateChangedEvent.
    this.eventDispatcher = new EventManagerImpl();
  }

  public BookMediator getContext() {
    return context;
  }

  public EventManager2 getEventDispatcher() {
    return eventDispatcher;
  }

  /**
   * Returns the same dispatcher as getEventDispatcher.
   */
  public EventManager2 getEvents() {
    return eventDispatcher;
  }

  /**
   * Prefers the active text editor and falls back to the input-bar editor. The result is empty
   * unless the chosen editor is active, so callers only ever act on the editor that holds the
   * session.
   */
  public Optional<EditorInstance> findEditor(WorkbookViewModel model) {
    Optional<EditorInstance> optional = findTextEditor(model)
            .filter(EditorInstance::isActive);
    if (!optional.isPresent()) {
      optional = findAddressEditor(model);
    }
    return optional
            .filter(EditorInstance::isActive);
  }

  public Optional<EditorInstance> findTextEditor(WorkbookViewModel model) {
    return Optional.ofNullable(textEditors.get(model));
  }

  public Optional<EditorInstance> findAddressEditor(WorkbookViewModel model) {
    return Optional.ofNullable(addressEditors.get(model));
  }

  public Optional<EditorInstance> getCellEditor(WorkbookViewModel model) {
    return findTextEditor(model);
  }

  public Optional<EditorInstance> getInputBarEditor(WorkbookViewModel model) {
    return findAddressEditor(model);
  }

  /** The editor got the focus: editing goes on there, or starts with the caret at the end. */
  public void activateEditor(WorkbookViewModel model, boolean isInputBar) {
    // The isEditing check chooses between switching editors inside a running session and a full
    // open through applyEdit, which reloads the cell content.
    if (isEditing(model)) {
      setEditorMode(model, isInputBar);
    } else {
      updateEditor(model, isInputBar);
    }
  }

  /** The editor was clicked at the offset. */
  public void startEditing(WorkbookViewModel model, int offset, boolean isInputBar) {
    // Outside a session the click opens the chosen editor with the caret at offset. Inside one the
    // offset is ignored and only the active editor changes.
    if (isEditing(model)) {
      setEditorMode(model, isInputBar);
    } else {
      setCaret(model, offset, isInputBar);
    }
  }

  /** Ends the editing, writing what was typed into the active cell. */
  public void stopEditing(WorkbookViewModel model) {
    stopEditing(model, false);
  }

  /** Ends the editing, writing what was typed into the active cell or into each cell of the active range. */
  public void stopEditing(WorkbookViewModel model, boolean toRange) {
    if (!isEditing(model)) {
      return;
    }
    SpreadsheetAction target = toRange
        ? SpreadsheetAction.ENTER_DATA_TO_ACTIVE_RANGE : SpreadsheetAction.ENTER_DATA_TO_ACTIVE_CELL;
    // getEnteredValue can throw ParseSyntaxException for a formula it cannot parse. The error is
    // logged and shown as a message, and the session still ends below. Unchanged content sends
    // nothing.
    try {
      findEditor(model).filter(EditorInstance::isChanged)
          .ifPresent(editor -> actionDispatcher.send(target, editor.getModel().getEnteredValue()));
    } catch (ParseSyntaxException e) {
      logger.error(e.getMessage(), e);
      actionDispatcher.send(SpreadsheetAction.ERROR_MESSAGE, "_messageErrorCorrectFormula");
    }
    // Runs even after a parse failure, so a bad formula does not keep the session open.
    finishEdit(model, true);
  }

  public boolean withEditor(WorkbookViewModel model, Consumer<? super EditorInstance> editor) {
    return tryWithEditor(model, editor);
  }

  public void initialize() {
    // Switching sheet tabs ends any session and restores the frontend handlers.
    bindAction(SheetActionResult.TABS_CHANGED, (model, o) -> finishEdit(model, true));
    Sheet3.bindEditorService(this);
    // Binds every TextEditAction handler. Messages sent before this call find no handler.
    EditActionRegistry.registerActions(this);
  }

  public void bindAction(IMessage message, BiConsumer<WorkbookViewModel, Object[]> action) {
    // The model comes from the active workbook each time the message arrives, not at binding time,
    // so handlers follow whichever workbook is active.
    actionDispatcher.subscribe(message,
        (Object... o) -> action.accept(context.getActiveWorkbook(), o));
  }

  public Selection normalizeSelection(Selection selection, WorkbookViewModel model) {
    Sheet3 sheet = context.getActiveSheet(model);

    Selection selection2 = selection;
    // collapse to the top-left cell when the active area hits a stored range
    if (sheet.getStorages().getRangeStorage()
            .query(selection.getActiveArea(), RangeQueryMode.KEY_CONTAINS_QUERY_AREA)
            .findFirst().isPresent()) {
      selection2 = Selection.selection(selection.getActiveArea().getTopLeft());
    }
    // Without a matching stored range this is the caller's own selection object, returned
    // unchanged.
    return selection2;
  }

  public boolean isEditing(WorkbookViewModel model) {
    // The first call for a model caches whether an editor is active. Later calls return the cached
    // flag even if an editor is activated directly, so state changes must go through
    // setEditingState.
    editingStates.putIfAbsent(model, isEditorActive(model));
    return editingStates.get(model);
  }

  private boolean isEditorActive(WorkbookViewModel model) {
    return findEditor(model)
            .map(EditorInstance::isActive)
            .orElse(false);
  }

  public void setSelectionTracking(WorkbookViewModel model, boolean enable) {
    if (enable) {
      // SelectionHandler passes selection changes to the active editor's reference handler;
      // removing it hands them back to the selection service.
      context.getSelectionService().setSelectionState(model, new SelectionHandler(model, this));
    } else {
      context.getSelectionService().removeSelectionState(model);
    }
  }

  public void enterText(WorkbookViewModel model, String value) {
    applyEdit(model, false, editor -> {
      // Selecting everything before inserting makes the value replace the whole content instead of
      // going in at the caret.
      editor.getCaret().selectAll();
      editor.getTextInput().insertText(value);
    });
  }

  public void clearEditorContent(WorkbookViewModel model) {
    applyEdit(model, false,
            editor -> {
      editor.getCaret().selectAll();
      editor.getTextInput().deleteSelection();
    });
  }

  public void setCaret(WorkbookViewModel model, int offset, boolean isAddress) {
    applyEdit(model, isAddress, editor -> editor.getCaret()
            .moveTo(false, offset));
  }

  public void updateEditor(WorkbookViewModel model, boolean isAddress) {
    applyEdit(model, isAddress, editor -> editor.getCaret().moveEnd());
  }

  private void applyEdit(WorkbookViewModel model, boolean isAddressEditor, Consumer<EditorInstance> action) {
    Optional<EditorInstance> editor = isAddressEditor
            ? findAddressEditor(model)
            : findTextEditor(model);

    // An editor that already holds the session is left alone: no reload, no handler swap, and the
    // action is not run. Otherwise refreshEditors would reload the cell content over the typed
    // text. For the same reason, enterText and clearEditorContent do nothing while the text editor
    // is active.
    if (editor.map(EditorInstance::isActive).orElse(false)) {
      return;
    }

    // Reloading before activation makes the session start from the cell's current content and
    // style.
    refreshEditors(model);
    setEditorMode(model, isAddressEditor);

    // finishEdit undoes these three swaps only when called with updateFrontend true. saveStrategy
    // keeps the previous clipboard strategy so restoreStrategy can bring it back.
    context.getFontStyleService().setFontStyleEditor(model, new StyleCommands(this));
    context.getClipboardService().saveStrategy(model);
    context.getClipboardService().setStrategy(model,
            new com.brinotia.scell.model.service.clipboard.strategy.EditorClipboardStrategy(model, context));

    // The event fires only if an active editor was found to run the action on.
    if (tryWithEditor(model, action)) {
      eventManager.notify(new EditCellContentStateChangedEvent(true));
    }
  }

  public void refreshEditors(WorkbookViewModel model) {
    if (model == null) {
      return;
    }

    // The area comes from the selection service for the active cell. Its left and right columns
    // can differ from the cell's own column, and the wrap width below uses them.
    PointAddress activeAddress = model.getActiveSheetView().getSelection().getActiveCell();
    Address address = context.getSelectionService().getCellArea(model, activeAddress);

    Sheet3 sheet = context.getActiveSheet(model);
    CellContent cell = sheet.getCell(activeAddress);
    DirectStyle style = sheet.getStyle(activeAddress);

    // Each call builds one model object. Editors created in this call share it; existing editors
    // keep their own model and only reload from the same data.
    com.brinotia.scell.model.editor.CellEditorModel pipeline =
            new com.brinotia.scell.model.editor.CellEditorModel(context.getActionBus());

    RichStringInternal init = RichTextFactory.create(
        context.getDocument().getFormatContext(), address, cell, style);
    pipeline.load(init, cell, style, address);

    if (!findTextEditor(model).isPresent()) {
      EditorInstance editor = createEditor(model, pipeline, false);
      // Clearing first drops the editors of any other model, so at most one model has a text
      // editor at a time.
      textEditors.clear();
      textEditors.put(model, editor);
      eventDispatcher.post(new EditorCreatedEvent(editor));
    }

    if (!findAddressEditor(model).isPresent()) {
      EditorInstance editor = createEditor(model, pipeline, true);
      addressEditors.clear();
      addressEditors.put(model, editor);
      eventDispatcher.post(new EditorCreatedEvent(editor));
    }

    FormulaEngine formulaEngine = FormatDefaults.getFormulaEngine();
    // Every refresh pushes the current formula and sheet settings and the cell data into both
    // editors, new or reused.
    forEachEditor(model, editorInstance -> {
      com.brinotia.scell.model.editor.CellEditorModel editorPipeline = editorInstance.getModel();
      editorPipeline.setFormulaSettings(formulaEngine.getSettings());
      editorPipeline.setSheetSettings(sheet.getSheetSettings());
      editorPipeline.load(init, cell, style, address);
      // This refreshes the input-bar editor inside the loop, once for each editor visited.
      findAddressEditor(model).ifPresent(EditorInstance::refresh);
    });

    // Example: a wrapped cell whose area spans two columns gets, as its in-cell wrap width, the
    // width the sheet reports for those columns from left to right. Unwrapped cells leave the wrap
    // width as it was.
    if (style.getAlignments().isWrapText()) {
      double width = sheet.getColumnsWidth(address.getLeft(), address.getRight());
      findTextEditor(model).ifPresent(editorInstance -> editorInstance.setWrapWidth(width));
    }
  }

  private EditorInstance createEditor(WorkbookViewModel model,
                                      com.brinotia.scell.model.editor.CellEditorModel pipeline,
                                      boolean isAddress) {
    // Fonts are read through suppliers when the editor asks for them. The in-cell editor uses the
    // document's cell font; the input-bar editor uses the converted default font descriptor.
    Supplier<Font> fontSupplier = () -> getContext().getDocument().getCellFont();
    EditorInstance editorInstance;
    if (isAddress) {
      editorInstance = new EditorInstance(pipeline, defaultFontSupplier(), isAddress);
    } else {
      editorInstance = new EditorInstance(pipeline, fontSupplier, isAddress);
    }
    // Selection tracking turns on only when the editor enters ADDRESS_EDITING during an open
    // session; any other state turns it off.
    editorInstance.getEvents().subscribe(EditorInstance.StateChangedEvent.class, event -> {
        boolean enable = event.state == TextEditingState.ADDRESS_EDITING && isEditing(model);
        setSelectionTracking(model, enable);
    });
    return editorInstance;
  }

  private Supplier<Font> defaultFontSupplier() {
    return () -> FontConverter.toFont(getContext().getDocument().getDefaultFontDescriptor());
  }

  private void setEditingState(WorkbookViewModel model, boolean editing, Boolean isEdit) {
    // Posting only on a real change keeps ModeChangedEvent from repeating. The isEditing call also
    // seeds the cache for a model seen for the first time.
    if (isEditing(model) == editing) {
      return;
    }
    editingStates.put(model, editing);
    // isEdit becomes the event's forced field: true for the input-bar editor, false for the
    // in-cell editor, null when editing ends.
    eventDispatcher.post(new ModeChangedEvent(editing, isEdit));
  }

  public void finishEdit(WorkbookViewModel model, boolean updateFrontend) {
    // Only the active editor is closed. With no active editor nothing happens, and the editing
    // flag keeps its cached value.
    tryWithEditor(model, editorInstance -> {
      editorInstance.setActive(false);
      // Undo and redo history does not carry over into the next session.
      editorInstance.getModel().resetUndoRedo();

      setEditingState(model, false, null);

      // Passing false leaves the editor font-style, clipboard and selection handlers installed.
      if (updateFrontend) {
        context.getFontStyleService().removeFontStyleEditor(model);
        context.getClipboardService().restoreStrategy(model);
        context.getSelectionService().removeSelectionState(model);
      }
      eventManager.notify(new EditCellContentStateChangedEvent(false));
    });
  }

  public void commitEdit(WorkbookViewModel model, boolean updateFrontend) {
    // Visits the text editor first, then the input-bar editor. Changed content is replaced with
    // rich text rebuilt from the stored cell, address and style, so typed text is dropped instead
    // of written.
    forEachEditor(model, editorInstance -> {
      if (editorInstance.isChanged()) {
        com.brinotia.scell.model.editor.CellEditorModel pipeline = editorInstance.getModel();
        pipeline.setContent(RichTextFactory.create(context.getDocument().getFormatContext(),
                        pipeline.getAddress(), pipeline.getCell(), pipeline.getStyle()),
                false
        );
      }
      finishEdit(model, updateFrontend);
    });
  }

  public void enterDataToActiveCell(WorkbookViewModel model) {
    runIfEditing(model, editor -> {
      actionDispatcher.send(SpreadsheetAction.ENTER_DATA_TO_ACTIVE_CELL, editor.getModel().getEnteredValue());
    });
  }

  public void enterDataToActiveRange(WorkbookViewModel model) {
    runIfEditing(model, editor -> {
      actionDispatcher.send(SpreadsheetAction.ENTER_DATA_TO_ACTIVE_RANGE, editor.getModel().getEnteredValue());
    });
  }

  public void setDeferredMode(boolean deferredMode) {
    this.deferredMode = deferredMode;
  }

  /**
   * Example: with deferredMode true and unchanged content nothing is sent; with it false the
   * unchanged value is sent again. In both modes a parse failure is reported and the session is
   * closed.
   */
  private void runIfEditing(WorkbookViewModel model, Consumer<EditorInstance> action) {
    if (!isEditing(model)) {
      return;
    }
    if (deferredMode) {
      try {
        findEditor(model).filter(EditorInstance::isChanged).ifPresent(action);
      } catch (ParseSyntaxException e) {
        logger.error(e.getMessage(), e);
        actionDispatcher.send(SpreadsheetAction.ERROR_MESSAGE, "_messageErrorCorrectFormula");
      }
      finishEdit(model, true);
      return;
    }

    try {
      findEditor(model).ifPresent(action);
    } catch (ParseSyntaxException e) {
      logger.error(e.getMessage(), e);
      actionDispatcher.send(SpreadsheetAction.ERROR_MESSAGE, "_messageErrorCorrectFormula");
    }
    finishEdit(model, true);
  }

  private void setEditorMode(WorkbookViewModel model, boolean isAddressEditor) {
    // When both editors exist, one ends active and the other inactive, and the session is then
    // marked as editing.
    findAddressEditor(model).ifPresent(a -> a.setActive(isAddressEditor));
    findTextEditor(model).ifPresent(a -> a.setActive(!isAddressEditor));
    setEditingState(model, true, isAddressEditor);
  }

  public boolean tryWithEditor(WorkbookViewModel model, Consumer<? super EditorInstance> editor) {
    Optional<EditorInstance> editorInstance = findEditor(model);
    // Runs only on the active editor from findEditor. The return value tells callers whether
    // anything ran.
    editorInstance.ifPresent(editor);
    return editorInstance.isPresent();
  }

  public void forEachEditor(WorkbookViewModel model, Consumer<? super EditorInstance> editor) {
    // Visits both editors, text editor first, whether or not they are active.
    findTextEditor(model).ifPresent(editor);
    findAddressEditor(model).ifPresent(editor);
  }

  /**
   * Posted on eventDispatcher when refreshEditors creates an editor. The private constructor means
   * only this class creates it.
   */
  public static final class EditorCreatedEvent extends Event2 {
    public final EditorInstance editor;

    private EditorCreatedEvent(EditorInstance editor) {
      this.editor = editor;
    }
  }

  /**
   * Posted on eventDispatcher whenever setEditingState changes the cached flag.
   */
  public static final class ModeChangedEvent extends Event2 {
    public final boolean editing;
    public final Boolean forced;

    private ModeChangedEvent(boolean editing, Boolean forced) {
      this.editing = editing;
      this.forced = forced;
    }
  }
}
