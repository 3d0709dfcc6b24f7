/*
 * A menu element of type GROUP that holds the given sub-items and carries one action for the whole
 * group.
 */
package com.brinotia.scell.integration.spreadsheet.menu.items.common;

import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElementsType;
import com.brinotia.scell.model.action.action.IMessage;

import java.util.List;

public class CustomGroupElements implements ActionElement {

    private final IMessage action;
    private final List<ActionElement> actionElementsList;

    public CustomGroupElements(final IMessage action, final List<ActionElement> actionElementsList) {
        // The list is stored as given, so later changes to it show through getSubItems.
        this.actionElementsList = actionElementsList;
        // A null action falls back to the first sub-item's action, so the list must then be
        // non-empty or get(0) throws IndexOutOfBoundsException.
        this.action = action != null ? action : this.actionElementsList.get(0).getAction();
    }

    @Override
    public IMessage getAction() {
        return action;
    }

    @Override
    public List<ActionElement> getSubItems() {
        return actionElementsList;
    }

    @Override
    public MenuElementsType getType() {
        return MenuElementsType.GROUP;
    }
}
