/*
 * Builds the context menu of the sheet tab strip from the book's sheets and the user's selected
 * sheet views. Insert and duplicate are always offered. Rename, delete, hide, unhide and
 * select-all depend on how many sheets are visible, selected and hidden. Hidden sheets are listed
 * in a submenu whose entries each carry a sheet id, so the unhide action knows which sheet to
 * restore.
 */
package com.brinotia.scell.integration.spreadsheet.menu.impl;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElements;
import com.brinotia.scell.menu.MenuElementsType;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.workbook.Sheet3;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TabPanelContextMenu implements IContextMenuFactory {
    private final ISpreadsheetModelProvider modelProvider;

    public TabPanelContextMenu(ISpreadsheetModelProvider modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public Stream<ActionElement> createMenuItems() {
        final List<ActionElement> elements =
                Stream.of(MenuElements.INSERT_SHEET, MenuElements.DUPLICATE_SHEET)
                        .collect(Collectors.toList());

        // Counts only sheets that are not hidden.
        final long totalSheetsCount = streamTabs(modelProvider, true).count();
        final long selectedSheetsCount = modelProvider.getActualUserView().streamSelectedSheetViews().count();

        // Rename needs a single target, so it is offered only when exactly one sheet is selected.
        if (selectedSheetsCount == 1) {
            elements.add(MenuElements.START_RENAME_SHEET);
        }
        // For example, 3 visible sheets with 2 selected gives true, while 3 selected out of 3
        // gives false.
        final boolean containsUnselectedSheets = selectedSheetsCount < totalSheetsCount;

        // Delete and hide are offered only while some visible sheet stays unselected
        if (totalSheetsCount > 1 && containsUnselectedSheets) {
            elements.add(MenuElements.DELETE_SHEET);
            elements.add(MenuElements.SEPARATOR);
            elements.add(MenuElements.HIDE_SHEET);
        } else {
            // Both branches end with a separator, so whatever follows always sits after one.
            elements.add(MenuElements.SEPARATOR);
        }

        // The unhide group appears only when at least one sheet is hidden.
        if (streamTabs(modelProvider, false).findAny().isPresent()) {
            elements.add(hiddenSheetsGroup(modelProvider));
        }

        // Select-all is left out once every visible sheet is already selected.
        if (containsUnselectedSheets) {
            elements.add(MenuElements.SEPARATOR);
            elements.add(MenuElements.SELECT_ALL_SHEETS);
        }

        return elements.stream();
    }

    // true streams the visible sheets, false the hidden ones
    private static Stream<Sheet3> streamTabs(ISpreadsheetModelProvider provider, boolean select) {
        return provider.getActualBook().getSheets()
                .stream()
                .filter(s -> s.isHidden() == !select);
    }

    /**
     * The group's own action unhides all sheets. Its sub-items are rebuilt on each getSubItems
     * call, so they reflect the hidden sheets at that moment.
     */
    private static ActionElement hiddenSheetsGroup(ISpreadsheetModelProvider modelProvider) {
        return new ActionElement() {
            @Override
            public IMessage getAction() {
                return SpreadsheetAction.UNHIDE_ALL_SHEETS;
            }

            @Override
            public MenuElementsType getType() {
                return MenuElementsType.MENU_BUTTON;
            }

            @Override
            public List<ActionElement> getSubItems() {
                return hiddenSheetsList(modelProvider);
            }
        };
    }

    /**
     * Produces one entry per hidden sheet, in the order getSheets returns them. Each entry is
     * labelled with the sheet name, shown untranslated, and carries the sheet id as its only
     * parameter for the unhide action.
     */
    private static List<ActionElement> hiddenSheetsList(ISpreadsheetModelProvider provider) {
        return streamTabs(provider, false)
                .map(sheet3 -> new ActionElement() {
                    @Override
                    public IMessage getAction() {
                        return SpreadsheetAction.UNHIDE_SELECTED_SHEET;
                    }

                    @Override
                    public String getText() {
                        return sheet3.getName();
                    }

                    @Override
                    public boolean shouldTranslate() {
                        return false;
                    }

                    @Override
                    public List<Object> getParams() {
                        return Collections.singletonList(sheet3.getId());
                    }
                })
                .collect(Collectors.toList());
    }
}
