/*
 * Builds the context menu items registered through the API: predefined commands placed first, the
 * caller's own JavaFX items in the middle, and predefined commands placed last. Predefined
 * commands are resolved into action elements, either through a fixed lookup table or, for the
 * comment and hyperlink dynamic entries, through MenuItemsBuilderHelper using the current
 * selection. Those elements are then painted into JavaFX items. The constructor copies each
 * non-null list into a new ArrayList, so later changes to the caller's lists do not reach the
 * menu.
 */
package com.brinotia.scell.integration.spreadsheet.menu;

import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElements;
import com.brinotia.scell.menu.fx.FXMenuPainter;
import com.brinotia.scomponents.scell.api.fx.model.PredefinedContextMenuCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.MenuItem;

public class CustomApiData {

    private final List<MenuItem> contextMenuItems;
    private final List<PredefinedContextMenuCommand> predefinedCommandsToStart;
    private final List<PredefinedContextMenuCommand> predefinedCommandsToEnd;

    private final ContextMenuType contextMenuType;

    public CustomApiData(ContextMenuType contextMenuType, List<MenuItem> contextMenuItems, List<PredefinedContextMenuCommand> predefinedCommandsToStart, List<PredefinedContextMenuCommand> predefinedCommandsToEnd) {
        this.contextMenuType = contextMenuType;
        // A null list stays null and means that section of the menu is left out.
        this.contextMenuItems = contextMenuItems != null ? new ArrayList<>(contextMenuItems) : null;
        this.predefinedCommandsToStart = predefinedCommandsToStart != null ? new ArrayList<>(predefinedCommandsToStart) : null;
        this.predefinedCommandsToEnd = predefinedCommandsToEnd != null ? new ArrayList<>(predefinedCommandsToEnd) : null;
    }

    /**
     * Returns null when all three lists are null; otherwise it returns one list in start, custom,
     * end order. With readCommandsOnly true, predefined commands that are not read commands are
     * dropped, while caller-supplied MenuItems are kept as given.
     */
    public List<MenuItem> getCustomMenuItems(CurrentSelectionData data, boolean readCommandsOnly) {
        // Passing null lets the helper create the list only when start commands exist.
        List<MenuItem> items = addApiPredefinedCommands(null, predefinedCommandsToStart, data, readCommandsOnly, contextMenuType);

        if (contextMenuItems != null) {
            if (items == null) {
                items = new ArrayList<>();
            }

            items.addAll(contextMenuItems);
        }

        return addApiPredefinedCommands(items, predefinedCommandsToEnd, data, readCommandsOnly, contextMenuType);
    }

    /**
     * Commands that map one-to-one to a fixed menu element; any other command goes through
     * handleCommands, whose result depends on the selection.
     */
    private static final Map<PredefinedContextMenuCommand, ActionElement> directPredefinedCommandsMap = new HashMap<PredefinedContextMenuCommand, ActionElement>() {{
        put(PredefinedContextMenuCommand.SEPARATOR, MenuElements.SEPARATOR);
        put(PredefinedContextMenuCommand.CLIPBOARD_CUT, MenuElements.CUT);
        put(PredefinedContextMenuCommand.CLIPBOARD_COPY, MenuElements.COPY);
        put(PredefinedContextMenuCommand.CLIPBOARD_PASTE, MenuElements.PASTE);
        put(PredefinedContextMenuCommand.SHOW_FORMAT_DIALOG, MenuElements.SHOW_FORMAT_DIALOG);
        put(PredefinedContextMenuCommand.SEARCH, MenuElements.SEARCH);
        put(PredefinedContextMenuCommand.DEPENDENCIES, MenuElements.DEPENDENCIES);
    }};

    /**
     * Appends to items, creating the list when it is null and commands are present; with null
     * commands it returns items unchanged, which may itself be null. All commands are resolved to
     * action elements first, then filtered and painted in the same order.
     */
    private static List<MenuItem> addApiPredefinedCommands(List<MenuItem> items, List<PredefinedContextMenuCommand> predefinedCommands, CurrentSelectionData data, boolean readCommandsOnly, ContextMenuType contextMenuType) {
        if (predefinedCommands != null) {
            if (items == null) items = new ArrayList<>();

            List<ActionElement> menuActions = new ArrayList<>();
            predefinedCommands.forEach(command -> {
                if (directPredefinedCommandsMap.containsKey(command)) {
                    menuActions.add(directPredefinedCommandsMap.get(command));
                } else {
                    handleCommands(menuActions, command, data);
                }
            });

            // The view and the id generator both come from the selection's model provider, so data
            // must be non-null whenever commands are given.
            SpreadsheetView spreadsheetView = data.modelProvider.getSpreadsheetView();
            for (ActionElement menuAction : menuActions) {
                // With readCommandsOnly false every element is kept; with true only elements whose
                // isReadCommand returns true are kept.
                if (!readCommandsOnly || menuAction.isReadCommand()) {
                    items.add(FXMenuPainter.parseMenuItem(spreadsheetView, menuAction, data.modelProvider.getIdGenerator(), contextMenuType));
                }
            }
        }
        return items;
    }

    /**
     * A command that is neither in the table nor one of these two dynamic entries adds nothing to
     * the menu.
     */
    private static void handleCommands(List<ActionElement> items, PredefinedContextMenuCommand command, CurrentSelectionData data) {
        if (command == PredefinedContextMenuCommand.COMMENTS_DYNAMIC_ITEMS) {
            MenuItemsBuilderHelper.handleCommentsCommands(items, data);
        }

        if (command == PredefinedContextMenuCommand.HYPERLINK_DYNAMIC_ITEMS) {
            MenuItemsBuilderHelper.handleHyperlinksCommands(items, data);
        }
    }
}
