/*
 * Registers the spreadsheet-mode keyboard shortcuts on a KeyBindingManager. Each add call maps one
 * action or UI message to one or more key combinations, and the range-selection shortcuts are
 * delegated to RangeSelectionBindings. Some calls pass true before the keys and others omit it,
 * which selects a different add overload of the manager.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.input.KeyBindingManager;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scomponents.mvvm.events.view.KeysCombination;

/**
 * Specific key bindings for spreadsheet mode
 */
public final class SpreadsheetBindings {

  /**
   * Only static methods are offered; the private constructor prevents instantiation.
   */
  private SpreadsheetBindings() {
  }

  /**
   * Fills the given manager in the order below, with the three RangeSelectionBindings calls
   * registering their shortcuts in the middle of the sequence.
   */
  public static void bindSpreadsheetActions(KeyBindingManager bindManager) {
    bindManager.add(TextEditAction.START_EDIT_APPEND_CELL,
                    true,
                    KeysCombination.F2);

    // Enter and Tab move the active cell vertically and horizontally; the Shift variants go the
    // other way.
    bindManager.add(ViewAction.ACTIVATE_NEXT_VERTICAL_CELL,
                    true, 
                    KeysCombination.ENTER);
    bindManager.add(ViewAction.ACTIVATE_PREV_VERTICAL_CELL,
                    true,
                    KeysCombination.SHIFT_ENTER);
    bindManager.add(ViewAction.ACTIVATE_NEXT_HORIZONTAL_CELL,
                    true,
                    KeysCombination.TAB);
    bindManager.add(ViewAction.ACTIVATE_PREV_HORIZONTAL_CELL,
                    true,
                    KeysCombination.SHIFT_TAB);

    RangeSelectionBindings.bindRangeSelectionActions(bindManager);
    RangeSelectionBindings.bindMoveAddressSheetAction(bindManager);
    RangeSelectionBindings.bindRangeSelectionActionsMoveToEdge(bindManager);

    bindManager.add(ViewAction.SELECT_CURRENT_RANGE,
                    true,
                    KeysCombination.CTRL_A);

    // Copy, cut and paste each have a Ctrl and a Meta combination, and cut and paste also take
    // Shift+Del or Shift+Ins; only copy passes the true flag.
    bindManager.add(SpreadsheetAction.COPY,
                    true,
                    KeysCombination.CTRL_C, KeysCombination.META_C);
    bindManager.add(SpreadsheetAction.CUT,
                    KeysCombination.CTRL_X, KeysCombination.SHIFT_DEL, KeysCombination.META_X);
    bindManager.add(SpreadsheetAction.PASTE,
                    KeysCombination.CTRL_V, KeysCombination.SHIFT_INS, KeysCombination.META_V);

    bindManager.add(SpreadsheetAction.SET_FONT_BOLD,
                    KeysCombination.CTRL_B);
    bindManager.add(SpreadsheetAction.SET_FONT_ITALIC,
                    KeysCombination.CTRL_I);
    bindManager.add(SpreadsheetAction.SET_FONT_UNDERLINE,
                    KeysCombination.CTRL_U);
    bindManager.add(SpreadsheetAction.SET_FONT_DOUBLE_UNDERLINE,
                    KeysCombination.CTRL_SHIFT_U);

    createAddSheetBinding(bindManager);

    bindManager.add(SpreadsheetAction.CLEAR_CONTENTS,
                    KeysCombination.DEL);

    // The format dialog and save-as are UI messages rather than spreadsheet actions but are bound
    // the same way.
    bindManager.add(UIControlsMessage.SHOW_FORMAT_DIALOG, KeysCombination.CTRL_SHIFT_F,
            KeysCombination.CTRL_DIGIT1);
    bindManager.add(UIControlsMessage.SAVE_AS, KeysCombination.F12);

    // Undo takes Ctrl+Z or Alt+Backspace, and redo takes Ctrl+Y, F4 or Ctrl+Shift+Z.
    bindManager.add(SpreadsheetAction.UNDO, KeysCombination.CTRL_Z, KeysCombination.ALT_BACK_SPACE);
    bindManager.add(SpreadsheetAction.REDO, KeysCombination.CTRL_Y, KeysCombination.F4, KeysCombination.CTRL_SHIFT_Z);
    
    // Escape clears the internal clipboard.
    bindManager.add(SpreadsheetAction.CLEAR_INTERNAL_CLIPBOARD,
                  true,
                  KeysCombination.ESC);
  }

  private static void createAddSheetBinding(KeyBindingManager bindManager) {
  }
}
