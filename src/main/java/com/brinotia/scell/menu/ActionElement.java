package com.brinotia.scell.menu;

import com.brinotia.scell.model.action.action.IMessage;

import java.util.Collections;
import java.util.List;

/**
 * An element of a menu: the action it sends (with its parameters), how it is painted and its sub-elements.
 * The text and the graphic default to the action's name, which is also the key of its translation and icon.
 */
public interface ActionElement {

    IMessage getAction();

    default MenuElementsType getType() {
        return MenuElementsType.BUTTON;
    }

    default String getText() {
        // With no action the text is the empty string, not null, so callers can show it without a
        // null check.
        return getAction() != null ? getAction().name() : "";
    }

    /**
     * The graphic key is the action's name, the same as the text key. With no action it is empty.
     */
    default String getGraphic() {
        return getAction() != null ? getAction().name() : "";
    }

    /**
     * A plain element has no sub-items. Submenus override this.
     */
    default List<ActionElement> getSubItems() {
        return Collections.emptyList();
    }

    default List<Object> getParams() {
        return Collections.emptyList();
    }

    /** Whether the element only reads the document, so that it stays available in read-only mode. */
    default boolean isReadCommand() {
        return false;
    }

    /** Whether the text is a translation key (true) or already the text to show. */
    default boolean shouldTranslate() {
        return true;
    }
}
