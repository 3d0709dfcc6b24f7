/*
 * A BUTTON-type menu element that sends the action given to its constructor, with no parameters.
 */
package com.brinotia.scell.integration.spreadsheet.menu.items.control;

import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElementsType;
import com.brinotia.scell.model.action.action.IMessage;

import java.util.ArrayList;
import java.util.List;

public class ButtonMenuItem implements ActionElement {

    private final IMessage action;

    public ButtonMenuItem(IMessage action) {
        this.action = action;
    }

    @Override
    public MenuElementsType getType() {
        return MenuElementsType.BUTTON;
    }

    @Override
    public IMessage getAction() {
        return this.action;
    }

    @Override
    public List<Object> getParams() {
        // A new empty list is returned on each call, so a caller that adds to it does not affect
        // later calls.
        return new ArrayList<>();
    }

}
