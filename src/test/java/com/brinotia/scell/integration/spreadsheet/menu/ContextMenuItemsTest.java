/*
 * Fires items of the grid and sheet-tab context menus the way a right-click builds them. It checks
 * what they do to the cells, comments, conditional formats and sheets. Before each test, A1:C3 is
 * filled so that every cell holds its own address in lower case. fire sets the selection and waits
 * until it shows, then builds the menu from the type's factory. It flattens the sub-items, turns
 * the item with the wanted action into an FX menu item through FXMenuPainter and fires it.
 */
package com.brinotia.scell.integration.spreadsheet.menu;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.UiControlSettings;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.fx.FXMenuPainter;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.api.model.comment.CommentImpl;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.GreaterRule;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.model.Address;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.Node;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Items of the grid's and the tabs' context menus, fired as the menus paint them, on the selection. */
class ContextMenuItemsTest {
    /**
     * A fresh UI from each test's setup. sheet and view belong to it.
     */
    private IScellUiApi<Node> ui;
    private IWorksheet sheet;
    private SpreadsheetView view;

    @BeforeEach
    void start() throws Exception {
        ui = ScellStartTest.startUi();
        sheet = ui.getContentManager().getActiveWorksheet();
        view = ScellStartTest.onFx(() -> ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView());
        // Each cell holds its own lower-case address, for example B3 holds "b3", so after a
        // deletion the shifted cells show where each value came from.
        for (String column : List.of("A", "B", "C")) {
            for (int row = 1; row <= 3; row++) {
                sheet.inputContent(at(column + row), column.toLowerCase() + row);
            }
        }
    }

    private IRangeAddress at(String a1) {
        // Resolves an A1 string against the sheet's resolver into an IRangeAddress.
        return IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String(a1).buildRange();
    }

    private Map<String, String> shown(String a1) {
        // Maps each cell address in the range to its formatted value. Only existing cells are
        // listed, so cells emptied by a deletion drop out of the map rather than showing empty
        // text.
        return sheet.streamExistingFormattedValues(at(a1)).collect(Collectors.toMap(e -> e.getKey().toA1String(), e -> e.getValue()));
    }

    private static Stream<ActionElement> withSubItems(ActionElement element) {
        // Flattens an item and all its nested sub-items, the item first, so items inside submenus
        // are found too.
        return Stream.concat(Stream.of(element), element.getSubItems().stream().flatMap(ContextMenuItemsTest::withSubItems));
    }

    /** Selects the range, builds the menu as a right-click does and fires its item that sends the action. */
    private void fire(String selection, ContextMenuType menu, IMessage action) throws Exception {
        ScellStartTest.onFx(() -> ui.getSelectionManager().setSelection(at(selection)));
        // Polls up to 100 times at 20 ms until the selection reads back as exactly the requested
        // A1 text. If it never does, the menu is still built.
        for (int i = 0; i < 100 && !ScellStartTest.onFx(() -> ui.getSelectionManager().getSelection().toA1String()).equals(selection); i++) {
            Thread.sleep(20);
        }
        ScellStartTest.onFx(() -> {
            // The menu is built fresh for the provider, and the item is matched by identity with
            // the action. orElseThrow fails the test if the menu has no such item.
            ActionElement element = menu.getFactory().apply(view.getProvider()).createMenuItems()
                    .flatMap(ContextMenuItemsTest::withSubItems)
                    .filter(e -> e.getAction() == action).findFirst().orElseThrow();
            // The FX item that FXMenuPainter makes from the element is fired, so the action runs
            // through the same path a click uses.
            FXMenuPainter.parseMenuItem(view, element, view.getProvider().getIdGenerator(), menu).fire();
            return null;
        });
    }

    @Test
    void deleteRowsAndColumnsOfACellDeleteTheWholeLines() throws Exception {
        fire("B2", ContextMenuType.GRID, SpreadsheetAction.DELETE_ROW);
        // Deleting the row of B2 removes all of row 2 and moves row 3 up. For example, A2 now
        // shows "a3" and row 3 is empty.
        assertEquals(Map.of("A1", "a1", "B1", "b1", "C1", "c1", "A2", "a3", "B2", "b3", "C2", "c3"), shown("A1:C3"));

        fire("B1", ContextMenuType.GRID, SpreadsheetAction.DELETE_COLUMN);
        // Deleting column B then moves C left across both remaining rows, which leaves four cells.
        assertEquals(Map.of("A1", "a1", "B1", "c1", "A2", "a3", "B2", "c3"), shown("A1:C3"));
    }

    @Test
    void deleteCommentsRemovesTheCommentAndKeepsTheValue() throws Exception {
        sheet.getCommentService().set(at("A1"), new CommentImpl("me", "note"));
        fire("A1", ContextMenuType.GRID, SpreadsheetAction.DELETE_COMMENT);
        // DELETE_COMMENT removes the comment, so get returns null for A1, and the cell's value a1
        // stays.
        assertNull(sheet.getCommentService().get(at("A1")));
        assertEquals(Map.of("A1", "a1"), shown("A1"));
    }

    @Test
    void duplicateSheetCopiesTheConditionalFormats() throws Exception {
        Sheet3 source = view.getMediator().getActiveSheet();
        // The source sheet gets one GreaterRule over A1:A3, which the duplicate must carry.
        source.getSheetEditor().getConditionalFormatEditor()
                .addAll(List.of(new AddressedRule(List.of(Address.fromA1String("A1:A3")), new GreaterRule(ConstEvalExpr.num(1), null), false)));
        fire("A1", ContextMenuType.SPREADSHEET_TABS, SpreadsheetAction.DUPLICATE_SELECTED_SHEET);
        // The duplicate becomes the active sheet. That is how the test gets hold of it, and
        // assertNotSame confirms it is a new sheet.
        Sheet3 copy = view.getMediator().getActiveSheet();
        assertNotSame(source, copy);
        assertEquals(source.getStorages().getConditionalFormatting().rules(), copy.getStorages().getConditionalFormatting().rules());
    }

    @Test
    void sheetsInsertedFromTheTabMenuAreTakenBackByOneUndo() throws Exception {
        fire("A1", ContextMenuType.SPREADSHEET_TABS, SpreadsheetAction.INSERT_SHEET_TO_SELECTED);
        // The insert from the tab menu adds one sheet, and a single UNDO sent on the action bus
        // removes it again.
        assertEquals(2, view.getMediator().getWorkbook().getSheets().size());
        ScellStartTest.onFx(() -> {
            view.getMediator().getActionBus().send(SpreadsheetAction.UNDO);
            return null;
        });
        assertEquals(1, view.getMediator().getWorkbook().getSheets().size());
        // The undo does not also undo the typing done in the setup, so A1 still shows a1.
        assertEquals(Map.of("A1", "a1"), shown("A1"), "the edit before the insert stays");
    }
}
