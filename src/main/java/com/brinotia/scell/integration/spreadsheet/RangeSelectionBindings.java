/*
 * Registers keyboard shortcuts on a KeyBindingManager, mapping key combinations to selection and
 * caret actions in groups that a caller installs per context. Each method only calls manager.add
 * with the flag true, so the groups share no state and can be installed in any order. Some keys,
 * such as LEFT and RIGHT, appear in more than one group with different actions.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.input.KeyBindingManager;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scomponents.mvvm.events.view.KeysCombination;

public final class RangeSelectionBindings {

    private RangeSelectionBindings() {
    }

    /**
     * Main selection group. PAGE_UP and PAGE_DOWN move by page, SHIFT plus an arrow extends by one
     * step, and CTRL_SHIFT plus an arrow extends to an edge. HOME, END and their CTRL and SHIFT
     * variants move to or extend toward the start or end, and F8 is bound to
     * EXTEND_SELECTION_MODE. END is registered twice here, to MOVE_SELECTION_TO_END and to
     * EXTEND_SELECTION_TO_EDGE_MODE.
     */
    public static void bindRangeSelectionActions(KeyBindingManager manager) {
        manager.add(UIControlsMessage.MOVE_PAGE_UP, true, KeysCombination.PAGE_UP);
        manager.add(UIControlsMessage.MOVE_PAGE_DOWN, true, KeysCombination.PAGE_DOWN);
        manager.add(UIControlsMessage.MOVE_SELECTION_TO_FIRST_VISIBLE, true, KeysCombination.HOME);
        manager.add(UIControlsMessage.EXTEND_SELECTION_TO_TOP_EDGE, true, KeysCombination.CTRL_SHIFT_UP);
        manager.add(UIControlsMessage.EXTEND_SELECTION_TO_BOTTOM_EDGE, true, KeysCombination.CTRL_SHIFT_DOWN);
        manager.add(UIControlsMessage.EXTEND_SELECTION_TO_LEFT_EDGE, true, KeysCombination.CTRL_SHIFT_LEFT);
        manager.add(UIControlsMessage.EXTEND_SELECTION_TO_RIGHT_EDGE, true, KeysCombination.CTRL_SHIFT_RIGHT);
        manager.add(ViewAction.EXTEND_SELECTION_UP, true, KeysCombination.SHIFT_UP);
        manager.add(ViewAction.EXTEND_SELECTION_DOWN, true, KeysCombination.SHIFT_DOWN);
        manager.add(ViewAction.EXTEND_SELECTION_LEFT, true, KeysCombination.SHIFT_LEFT);
        manager.add(ViewAction.EXTEND_SELECTION_RIGHT, true, KeysCombination.SHIFT_RIGHT);
        manager.add(UIControlsMessage.MOVE_SELECTION_TO_BEGINNING, true, KeysCombination.CTRL_HOME);
        manager.add(ViewAction.EXTEND_SELECTION_TO_BEGINNING, true, KeysCombination.CTRL_SHIFT_HOME);
        manager.add(UIControlsMessage.MOVE_SELECTION_TO_END, true, KeysCombination.END);
        manager.add(UIControlsMessage.MOVE_SELECTION_TO_LAST_VALUE, true, KeysCombination.CTRL_END);
        manager.add(ViewAction.EXTEND_SELECTION_TO_BOTTOM_RIGHT, true, KeysCombination.CTRL_SHIFT_END);
        manager.add(ViewAction.EXTEND_SELECTION_TO_LEFT, true, KeysCombination.SHIFT_HOME);
        manager.add(ViewAction.EXTEND_SELECTION_MODE, true, KeysCombination.F8);
        manager.add(ViewAction.EXTEND_SELECTION_TO_EDGE_MODE, true, KeysCombination.END);
    }

    /**
     * Binds plain RIGHT and LEFT to text caret movement, the same pairs that bindMoveAddressAction
     * adds in reverse order.
     */
    public static void bindRangeSelectionActionsMoveCaret(KeyBindingManager manager) {
        manager.add(TextEditAction.MOVE_FORWARD, true, KeysCombination.RIGHT);
        manager.add(TextEditAction.MOVE_BACKWARD, true, KeysCombination.LEFT);
    }

    /**
     * Binds all four plain arrows to moving the sheet selection by one cell; its LEFT and RIGHT
     * overlap the caret bindings of the two text groups if both are installed on one manager.
     */
    public static void bindMoveAddressSheetAction(KeyBindingManager manager) {
        manager.add(UIControlsMessage.MOVE_SELECTION_UP, true, KeysCombination.UP);
        manager.add(UIControlsMessage.MOVE_SELECTION_DOWN, true, KeysCombination.DOWN);
        manager.add(UIControlsMessage.MOVE_SELECTION_LEFT, true, KeysCombination.LEFT);
        manager.add(UIControlsMessage.MOVE_SELECTION_RIGHT, true, KeysCombination.RIGHT);
    }

    public static void bindMoveAddressAction(KeyBindingManager manager) {
        manager.add(TextEditAction.MOVE_BACKWARD, true, KeysCombination.LEFT);
        manager.add(TextEditAction.MOVE_FORWARD, true, KeysCombination.RIGHT);
    }

    /**
     * CTRL plus an arrow moves the selection to an edge without extending it, the counterpart of
     * the CTRL_SHIFT bindings in bindRangeSelectionActions.
     */
    public static void bindRangeSelectionActionsMoveToEdge(KeyBindingManager manager) {

        manager.add(UIControlsMessage.MOVE_SELECTION_TO_TOP_EDGE, true, KeysCombination.CTRL_UP);
        manager.add(UIControlsMessage.MOVE_SELECTION_TO_BOTTOM_EDGE, true, KeysCombination.CTRL_DOWN);
        manager.add(UIControlsMessage.MOVE_SELECTION_TO_LEFT_EDGE, true, KeysCombination.CTRL_LEFT);
        manager.add(UIControlsMessage.MOVE_SELECTION_TO_RIGHT_EDGE, true, KeysCombination.CTRL_RIGHT);
    }

}
