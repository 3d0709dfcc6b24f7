/*
 * Builds the context menu for the cell grid from a fresh selection snapshot taken on each call.
 * Clipboard commands and the insert group come first, followed by the delete, hide, unhide and
 * merge groups, each added only when the factory returns one for the selected area. Formatting
 * dialogs come next, then comment, hyperlink and search entries chosen by MenuItemsBuilderHelper.
 * Chart and dependency entries are added only while a debugger is attached. The order of additions
 * is the order of the menu.
 */
package com.brinotia.scell.integration.spreadsheet.menu.impl;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.menu.CurrentSelectionData;
import com.brinotia.scell.integration.spreadsheet.menu.MenuItemsBuilderHelper;
import com.brinotia.scell.integration.spreadsheet.menu.items.ContextMenuElementsFactory;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElements;
import com.brinotia.scomponents.desktopspecific.DesktopEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GridContextMenu implements IContextMenuFactory {
    private final ISpreadsheetModelProvider modelProvider;

    public GridContextMenu(ISpreadsheetModelProvider modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public Stream<ActionElement> createMenuItems() {
        // Taken on each call so the comment and hyperlink flags match the selection at the moment
        // the menu is built.
        CurrentSelectionData currentSelectionData = new CurrentSelectionData(modelProvider);

        // Later steps append to this list, so each addition below lands after the entries already
        // in it.
        List<ActionElement> elements = Stream
                .of(
                        MenuElements.COPY,
                        MenuElements.PASTE,
                        MenuElements.CUT,
                        MenuElements.SEPARATOR,
                        MenuElements.INSERT_RANGE_GROUP
                )
                .collect(Collectors.toList());

        // An empty Optional leaves that group out and keeps the remaining groups in the same
        // relative order.
        ContextMenuElementsFactory.tryCreateDeleteGroup(currentSelectionData.selectedArea, currentSelectionData.worksheet).ifPresent(elements::add);
        ContextMenuElementsFactory.tryCreateHideGroup(currentSelectionData.selectedArea, currentSelectionData.worksheet).ifPresent(elements::add);
        ContextMenuElementsFactory.tryCreateUnhideGroup(currentSelectionData.selectedArea, currentSelectionData.worksheet).ifPresent(elements::add);
        ContextMenuElementsFactory.tryCreateMergeGroup(currentSelectionData.selectedArea, currentSelectionData.worksheet).ifPresent(elements::add);

        elements.addAll(Arrays.asList(
                MenuElements.SEPARATOR,
                MenuElements.SHOW_FORMAT_DIALOG,
                MenuElements.SHOW_FILL_DIALOG,
                MenuElements.SHOW_CONDITIONAL_FORMATTING_DIALOG,
                MenuElements.SEPARATOR
        ));

        // Comment entries are added before hyperlink entries, with search last, so the three
        // appear in that order.
        MenuItemsBuilderHelper.handleCommentsCommands(elements, currentSelectionData);
        MenuItemsBuilderHelper.handleHyperlinksCommands(elements, currentSelectionData);
        MenuItemsBuilderHelper.handleSearch(elements);

        if (DesktopEnvironment.isDebuggerAttached()) {
            MenuItemsBuilderHelper.handleChartCommands(elements, currentSelectionData);
            elements.add(MenuElements.DEPENDENCIES);
        }

        return elements.stream();
    }
}
