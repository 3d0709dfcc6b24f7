package com.brinotia.scomponents.scell.api.fx.model;

/**
 * Describes an owner of the context menu
 */
public enum ContextMenuOwner {
    /**
     * Tells which area the context menu was opened on.
     */
    GRID,
    EDITING_CELL,
    TABS_PANEL;
}
