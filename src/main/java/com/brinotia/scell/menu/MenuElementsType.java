package com.brinotia.scell.menu;

/**
 * The kind of control a menu element is painted as.
 */
public enum MenuElementsType {
    /**
     * This is the default of ActionElement.getType. Other kinds come from overriding it.
     */
    BUTTON,
    TOGGLE_BUTTON,
    RADIO_BUTTON,
    CHECK_BOX,
    MENU_BUTTON,
    SPLIT_MENU_BUTTON,
    GROUP,
    MENU_ITEM,
    EXAMPLE_MENU_ITEM,
    COMBO_BOX,
    FONT_PREVIEW_BUTTON,
    FONT_SIZE_BUTTON,
    INPUT,
    COLOR_PALETTE,
    SPLIT_COLOR_PICKER,
    BORDER_PICKER,
    BORDER_PALETTE,
    SEPARATOR
}
