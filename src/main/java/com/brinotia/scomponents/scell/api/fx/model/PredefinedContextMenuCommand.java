package com.brinotia.scomponents.scell.api.fx.model;

/**
 * Describes predefined context menu items
 */
public enum PredefinedContextMenuCommand {
    /**
     * Adding constants anywhere but the end shifts the ordinal() values of every constant after
     * them.
     */
    SEPARATOR,              // separator
    CLIPBOARD_CUT,          // "Cut" item
    CLIPBOARD_COPY,         // "Copy" item
    CLIPBOARD_PASTE,        // "Paste" item
    SHOW_FORMAT_DIALOG,     // "Format cells..." item
    COMMENTS_DYNAMIC_ITEMS, // context depended range
    HYPERLINK_DYNAMIC_ITEMS, // context depended range
    SEARCH,
    DEPENDENCIES;  // Find Dependent Cells
}
