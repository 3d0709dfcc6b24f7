/*
 * Registers the key combinations for in-cell text editing into a KeyBindingManager through three
 * public presets: formula editing, address editing and default editing. Each preset is built from
 * shared private groups, and every group only calls add on the given manager. The true flag passed
 * to some add calls lets that action fire while the manager is disabled, and the manager starts
 * out disabled. Each preset only adds to the manager and clears nothing, so calling two presets on
 * one manager combines their bindings.
 */
package com.brinotia.scell.integration.input;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.spreadsheet.RangeSelectionBindings;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scomponents.mvvm.events.view.KeysCombination;

public class JFXTextEditorBindings {

    /**
     * Adds word-wise caret moves and selection keys but leaves out the formatting shortcuts and
     * Alt+Enter.
     */
    public static void bindFormulaEditingActions(KeyBindingManager gridActions) {
        bindMoveCaretByWord(gridActions);
        bindCommonActions(gridActions);
        bindSelectionActions(gridActions);
    }

    /**
     * Has no word-wise caret moves, so Ctrl+arrows are free to move the grid selection through
     * bindFormulaAddressAction. The range-selection keys come from RangeSelectionBindings.
     */
    public static void bindAddressEditingActions(KeyBindingManager gridActions) {
        bindCommonActions(gridActions);

        bindFormulaAddressAction(gridActions);
        RangeSelectionBindings.bindMoveAddressAction(gridActions);
        RangeSelectionBindings.bindRangeSelectionActions(gridActions);
        RangeSelectionBindings.bindRangeSelectionActionsMoveCaret(gridActions);
    }

    /**
     * This is the only preset that binds the font-style shortcuts and Alt+Enter for a new line.
     */
    public static void bindDefaultEditingActions(KeyBindingManager gridActions) {
        bindMoveCaretByWord(gridActions);
        bindCommonActions(gridActions);
        bindSelectionActions(gridActions);
        bindFormattingActions(gridActions);
        bindNewLineActions(gridActions);
    }

    /**
     * Control, clipboard and undo/redo keys are shared by all three presets.
     */
    private static void bindCommonActions(KeyBindingManager gridActions) {
        bindControlActions(gridActions);
        bindClipboardActions(gridActions);
        bindUndoRedoActions(gridActions);
    }

    private static void bindNewLineActions(KeyBindingManager gridActions) {
        gridActions.add(TextEditAction.NEW_LINE, KeysCombination.ALT_ENTER);
    }

    private static void bindControlActions(KeyBindingManager gridActions) {
        gridActions.add(TextEditAction.DELETE_PREVIOUS_CHAR, KeysCombination.BACK_SPACE);
        gridActions.add(TextEditAction.DELETE_NEXT_CHAR, KeysCombination.DEL);
        gridActions.add(TextEditAction.DELETE_NEXT_WORD, KeysCombination.CTRL_DEL);
        gridActions.add(TextEditAction.DELETE_PREVIOUS_WORD, KeysCombination.CTRL_BACK_SPACE);
        // ESC and Ctrl+Enter pass allowBlocked true, so they still work while the manager is
        // disabled. The other control keys here are skipped in that state.
        gridActions.add(TextEditAction.RETURN_FOCUS, true, KeysCombination.ESC);
        gridActions.add(TextEditAction.SAVE_EDIT, KeysCombination.F10);
        gridActions.add(TextEditAction.SAVE_EDIT_RANGE, true, KeysCombination.CTRL_ENTER);
        // Enter, Shift+Enter, Tab and Shift+Tab all go to function-name autocompletion in every
        // preset.
        gridActions.add(TextEditAction.FUNCTION_NAME_AUTOCOMPLETE, KeysCombination.ENTER, KeysCombination.SHIFT_ENTER, KeysCombination.TAB, KeysCombination.SHIFT_TAB);
    }

    private static void bindUndoRedoActions(KeyBindingManager gridActions) {
        gridActions.add(SpreadsheetAction.UNDO, KeysCombination.CTRL_Z);
        gridActions.add(SpreadsheetAction.REDO, KeysCombination.CTRL_SHIFT_Z, KeysCombination.CTRL_Y);
    }

    private static void bindClipboardActions(KeyBindingManager gridActions) {
        gridActions.add(SpreadsheetAction.CUT, KeysCombination.CTRL_X, KeysCombination.CTRL_ANY_CUT, KeysCombination.SHIFT_DEL);
        // Among the clipboard actions, only copy passes allowBlocked true.
        gridActions.add(SpreadsheetAction.COPY, true, KeysCombination.CTRL_C, KeysCombination.CTRL_ANY_COPY);
        gridActions.add(SpreadsheetAction.PASTE, KeysCombination.CTRL_V, KeysCombination.CTRL_ANY_PASTE, KeysCombination.SHIFT_INS);
    }

    /**
     * In the other presets Ctrl+Left and Ctrl+Right move the caret by word. The address preset
     * binds them here instead, and no preset binds both.
     */
    private static void bindFormulaAddressAction(KeyBindingManager gridActions) {
        gridActions.add(UIControlsMessage.MOVE_SELECTION_UP, KeysCombination.CTRL_UP);
        gridActions.add(UIControlsMessage.MOVE_SELECTION_DOWN, KeysCombination.CTRL_DOWN);
        gridActions.add(UIControlsMessage.MOVE_SELECTION_LEFT, KeysCombination.CTRL_LEFT);
        gridActions.add(UIControlsMessage.MOVE_SELECTION_RIGHT, KeysCombination.CTRL_RIGHT);
    }

    private static void bindMoveCaretByWord(KeyBindingManager gridActions) {
        // allowBlocked true keeps word-wise caret movement working while the manager is disabled.
        gridActions.add(TextEditAction.MOVE_NEXT_WORD, true, KeysCombination.CTRL_RIGHT);
        gridActions.add(TextEditAction.MOVE_PREV_WORD, true, KeysCombination.CTRL_LEFT);
    }

    private static void bindFormattingActions(KeyBindingManager gridActions) {
        // Each style gets a Ctrl+digit key, and bold, italic and underline also get a Ctrl+letter.
        // Double underline has only Ctrl+D and strike has only Ctrl+5.
        gridActions.add(SpreadsheetAction.SET_FONT_BOLD, KeysCombination.CTRL_DIGIT2, KeysCombination.CTRL_B);
        gridActions.add(SpreadsheetAction.SET_FONT_ITALIC, KeysCombination.CTRL_DIGIT3, KeysCombination.CTRL_I);
        gridActions.add(SpreadsheetAction.SET_FONT_UNDERLINE, KeysCombination.CTRL_DIGIT4, KeysCombination.CTRL_U);
        gridActions.add(SpreadsheetAction.SET_FONT_DOUBLE_UNDERLINE, KeysCombination.CTRL_D);
        gridActions.add(SpreadsheetAction.SET_FONT_STRIKE, KeysCombination.CTRL_DIGIT5);
    }

    private static void bindSelectionActions(KeyBindingManager gridActions) {
        // Every binding in this group passes allowBlocked true, so caret movement and selection
        // stay active while the manager is disabled.
        gridActions.add(TextEditAction.SELECT_ALL, true, KeysCombination.CTRL_A);

        gridActions.add(TextEditAction.MOVE_FORWARD, true, KeysCombination.RIGHT, KeysCombination.KP_RIGHT);
        gridActions.add(TextEditAction.MOVE_BACKWARD, true, KeysCombination.LEFT, KeysCombination.KP_LEFT);
        gridActions.add(TextEditAction.MOVE_UP, true, KeysCombination.CTRL_ANY_UP, KeysCombination.CTRL_ANY_KP_UP);
        gridActions.add(TextEditAction.MOVE_DOWN, true, KeysCombination.CTRL_ANY_DOWN, KeysCombination.CTRL_ANY_KP_DOWN);
        gridActions.add(TextEditAction.MOVE_LINE_START, true, KeysCombination.HOME);
        gridActions.add(TextEditAction.MOVE_START, true, KeysCombination.CTRL_HOME);
        gridActions.add(TextEditAction.MOVE_LINE_END, true, KeysCombination.END);
        gridActions.add(TextEditAction.MOVE_END, true, KeysCombination.CTRL_END);

        // The Shift variants follow the move bindings above one for one and extend the selection
        // instead of moving the caret. Keypad arrows are bound next to the main arrows.
        gridActions.add(TextEditAction.EXTEND_FORWARD, true, KeysCombination.SHIFT_RIGHT, KeysCombination.SHIFT_KP_RIGHT);
        gridActions.add(TextEditAction.EXTEND_NEXT_WORD, true, KeysCombination.CTRL_SHIFT_RIGHT, KeysCombination.CTRL_SHIFT_KP_RIGHT);
        gridActions.add(TextEditAction.EXTEND_BACKWARD, true, KeysCombination.SHIFT_LEFT, KeysCombination.SHIFT_KP_LEFT);
        gridActions.add(TextEditAction.EXTEND_PREV_WORD, true, KeysCombination.CTRL_SHIFT_LEFT, KeysCombination.CTRL_SHIFT_KP_LEFT);

        gridActions.add(TextEditAction.EXTEND_UP, true, KeysCombination.CTRL_ANY_SHIFT_UP, KeysCombination.CTRL_ANY_SHIFT_KP_UP);
        gridActions.add(TextEditAction.EXTEND_DOWN, true, KeysCombination.CTRL_ANY_SHIFT_DOWN, KeysCombination.CTRL_ANY_SHIFT_KP_DOWN);
        gridActions.add(TextEditAction.EXTEND_LINE_START, true, KeysCombination.SHIFT_HOME);
        gridActions.add(TextEditAction.EXTEND_START, true, KeysCombination.CTRL_SHIFT_HOME);
        gridActions.add(TextEditAction.EXTEND_LINE_END, true, KeysCombination.SHIFT_END);
        gridActions.add(TextEditAction.EXTEND_END, true, KeysCombination.CTRL_SHIFT_END);
    }
}
