/*
 * Maps each TextEditAction message to an operation on the cell editing service;
 * CellEditorService.initialize wires this up once. Caret, selection, typing and deletion messages
 * run through tryWithEditor, so they act only on the active editor and do nothing when no session
 * is open. Session messages call the service's start, stop and commit methods. Each handler
 * receives the active workbook's model at message time and the message arguments as an Object
 * array.
 */
package com.brinotia.scell.service.new_.editing;

import com.brinotia.scell.model.action.TextEditAction;

public final class EditActionRegistry {
  private EditActionRegistry() {
  }

  /**
   * Package-private; called from CellEditorService.initialize.
   */
  static void registerActions(CellEditorService cellEditorService) {
    // Each caret handler in this group calls the caret method of the same name on the active
    // editor. Without an active editor the call is a no-op.
    cellEditorService.bindAction(TextEditAction.MOVE_FORWARD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveForward()));
    cellEditorService.bindAction(TextEditAction.MOVE_BACKWARD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveBackward()));
    cellEditorService.bindAction(TextEditAction.MOVE_UP, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveUp()));
    cellEditorService.bindAction(TextEditAction.MOVE_DOWN, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveDown()));

    cellEditorService.bindAction(TextEditAction.MOVE_LINE_START, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveLineStart()));
    cellEditorService.bindAction(TextEditAction.MOVE_LINE_END, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveLineEnd()));
    cellEditorService.bindAction(TextEditAction.MOVE_START, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveStart()));
    cellEditorService.bindAction(TextEditAction.MOVE_END, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveEnd()));

    cellEditorService.bindAction(TextEditAction.MOVE_NEXT_WORD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().moveNextWord()));
    cellEditorService.bindAction(TextEditAction.MOVE_PREV_WORD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().movePrevWord()));

    cellEditorService.bindAction(TextEditAction.EXTEND_FORWARD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendForward()));
    cellEditorService.bindAction(TextEditAction.EXTEND_BACKWARD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendBackward()));
    cellEditorService.bindAction(TextEditAction.EXTEND_UP, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendUp()));
    cellEditorService.bindAction(TextEditAction.EXTEND_DOWN, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendDown()));

    cellEditorService.bindAction(TextEditAction.EXTEND_LINE_START, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendLineStart()));
    cellEditorService.bindAction(TextEditAction.EXTEND_LINE_END, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendLineEnd()));
    cellEditorService.bindAction(TextEditAction.EXTEND_START, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendStart()));
    cellEditorService.bindAction(TextEditAction.EXTEND_END, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendEnd()));

    cellEditorService.bindAction(TextEditAction.EXTEND_NEXT_WORD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendNextWord()));
    cellEditorService.bindAction(TextEditAction.EXTEND_PREV_WORD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().extendPrevWord()));

    // args[0] must hold an Integer, cast and unboxed without a check. A missing argument, a null
    // or another type throws.
    cellEditorService.bindAction(TextEditAction.SELECT_WORD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().selectWord((int) args[0])));
    cellEditorService.bindAction(TextEditAction.SELECT_ALL, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getCaret().selectAll()));

    // args[0] must be the String to insert, cast without a check.
    cellEditorService.bindAction(TextEditAction.INPUT_CHARACTER, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getTextInput().insertText((String) args[0])));
    cellEditorService.bindAction(TextEditAction.NEW_LINE, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getTextInput().newLine()));
    cellEditorService.bindAction(TextEditAction.DELETE_PREVIOUS_CHAR, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getTextInput().deletePreviousChar()));
    cellEditorService.bindAction(TextEditAction.DELETE_NEXT_CHAR, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getTextInput().deleteNextChar()));
    cellEditorService.bindAction(TextEditAction.DELETE_PREVIOUS_WORD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getTextInput().deletePreviousWord()));
    cellEditorService.bindAction(TextEditAction.DELETE_NEXT_WORD, (model, args) ->
            cellEditorService.tryWithEditor(model, e -> e.getTextInput().deleteNextWord()));

    // These two open a session through applyEdit, so they do nothing if the in-cell editor is
    // already active. CLEAR_AND_START_EDIT opens with all content selected and deleted.
    cellEditorService.bindAction(TextEditAction.START_EDIT_APPEND_CELL, (model, args) ->
            cellEditorService.updateEditor(model, false));
    cellEditorService.bindAction(TextEditAction.CLEAR_AND_START_EDIT, (model, args) ->
            cellEditorService.clearEditorContent(model));
    // SAVE_EDIT and EXIT_EDIT both commit the typed value to the active cell through stopEditing.
    cellEditorService.bindAction(TextEditAction.SAVE_EDIT, (model, args) -> cellEditorService.stopEditing(model));
    cellEditorService.bindAction(TextEditAction.EXIT_EDIT, (model, args) -> cellEditorService.stopEditing(model));
    // Writes the value into each cell of the active range instead of only the active cell.
    cellEditorService.bindAction(TextEditAction.SAVE_EDIT_RANGE, (model, args) ->
            cellEditorService.stopEditing(model, true));
    // Esc: the typed text is dropped, the editors show the cell's content again
    cellEditorService.bindAction(TextEditAction.RETURN_FOCUS, (model, args) -> cellEditorService.commitEdit(model, true));

    // Expects args[0] as a Boolean and args[1] as an Integer, passed to moveTo in that order. The
    // editor then records that the caret was placed.
    cellEditorService.bindAction(TextEditAction.MOVE_CARET, (model, objects) ->
            cellEditorService.tryWithEditor(model, e -> {
              e.getCaret().moveTo((Boolean) objects[0], (Integer) objects[1]);
              e.setCaretPlaced(true);
            }));
  }
}
