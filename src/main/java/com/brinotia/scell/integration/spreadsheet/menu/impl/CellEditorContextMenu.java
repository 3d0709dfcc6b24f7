/*
 * Supplies the fixed context menu used while editing a cell: copy, cut, paste and the format
 * dialog in that order, independent of any selection.
 */
package com.brinotia.scell.integration.spreadsheet.menu.impl;

import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElements;

import java.util.stream.Stream;

public class CellEditorContextMenu implements IContextMenuFactory {
    @Override
    public Stream<ActionElement> createMenuItems() {
        return Stream.of(
                MenuElements.COPY,
                MenuElements.CUT,
                MenuElements.PASTE,
                MenuElements.SHOW_FORMAT_DIALOG
        );
    }
}
