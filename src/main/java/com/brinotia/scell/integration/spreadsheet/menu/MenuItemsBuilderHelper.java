/*
 * Static helpers that append context-menu action elements chosen from a CurrentSelectionData
 * snapshot; both the grid menu and the API-defined menu call them. Each helper only adds to the
 * caller's collection.
 */
package com.brinotia.scell.integration.spreadsheet.menu;

import com.brinotia.scell.integration.spreadsheet.menu.items.comment.DeleteAllCommentsOnArea;
import com.brinotia.scell.integration.spreadsheet.menu.items.hyperlink.DeleteHyperlinkMenuElement;
import com.brinotia.scell.integration.spreadsheet.menu.items.hyperlink.EditHyperlinkMenuElement;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElements;
import com.brinotia.scomponents.services.model.drawing.chart.Chart2;

import java.util.Collection;
import java.util.List;

public class MenuItemsBuilderHelper {
    /**
     * Whenever the selected area holds any comment, a delete-all-comments element for that area is
     * added, whatever the edit flag says. When the area has no comment, the create-comment element
     * is added instead.
     */
    public static void handleCommentsCommands(Collection<ActionElement> items, CurrentSelectionData data) {
        if (data.insertEditCommentCommands && data.insertRemoveCommentCommands) {
            items.add(new DeleteAllCommentsOnArea(data.selectedArea));
        } else if (!data.insertEditCommentCommands && data.insertRemoveCommentCommands) {
            items.add(new DeleteAllCommentsOnArea(data.selectedArea));
        } else {
            items.add(MenuElements.CREATE_COMMENT);
        }
    }

    /**
     * One hyperlink in the area yields edit, for the active cell and its link, followed by delete.
     * More than one yields only delete, and none yields the create-hyperlink dialog.
     */
    public static void handleHyperlinksCommands(Collection<ActionElement> items, CurrentSelectionData data) {
        if (data.insertEditHyperlinkCommands && data.insertRemoveHyperlinkCommands) {
            items.add(new EditHyperlinkMenuElement(data.activeCell, data.activeCellHyperlink));
            items.add(new DeleteHyperlinkMenuElement(data.selectedArea));
        } else if (!data.insertEditHyperlinkCommands && data.insertRemoveHyperlinkCommands) {
            items.add(new DeleteHyperlinkMenuElement(data.selectedArea));
        } else {
            items.add(MenuElements.SHOW_CREATE_HYPERLINK_DIALOG);
        }
    }

    /**
     * Edit chart is offered only when the anchor-selected drawing's content is a Chart2; no
     * selected drawing, or any other drawing, gives create chart.
     */
    public static void handleChartCommands(List<ActionElement> items, CurrentSelectionData data) {
        if (data.anchor != null && data.anchor.getContent() instanceof Chart2) {
            items.add(MenuElements.EDIT_CHART);
        } else {
            items.add(MenuElements.CREATE_CHART);
        }
    }

    public static void handleSearch(Collection<ActionElement> items) {
        items.add(MenuElements.SEARCH);
    }
}
