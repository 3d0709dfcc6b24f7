/*
 * Subscribes async handlers on the action bus, once, in the constructor. Three messages open
 * dialogs built here. Most of the others build a fresh toolbar command through runOn and execute
 * it with a parameter that hands the command this UI API. The size, fit and unhide actions go
 * straight to the column or row manager of the active worksheet's layout. The owner window and the
 * layout are looked up when each message arrives, not at construction, so they follow the current
 * window and active sheet.
 */
package com.brinotia.scell.integration.api;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.dialog.deps.DependencyStorageDialog;
import com.brinotia.scell.integration.dialog.formats.ChangeFormatDialog;
import com.brinotia.scell.integration.dialog.formats.ChangeNumberFormatTab;
import com.brinotia.scell.integration.dialog.search.SearchDialog;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.editor.RichTextFactory;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.IWorksheetStructure;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.autofit.AutoFitColumnWidth;
import com.brinotia.scomponents.scell.toolbar.command.autofit.AutoFitRowHeight;
import com.brinotia.scomponents.scell.toolbar.command.comment.CreateComment;
import com.brinotia.scomponents.scell.toolbar.command.file.SaveFile;
import com.brinotia.scomponents.scell.toolbar.command.hyperlink.ChangeHyperlink;
import com.brinotia.scomponents.scell.toolbar.command.hyperlink.CreateHyperlink;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.DeleteCellsWithShiftLeft;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.DeleteCellsWithShiftUp;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.InsertCellsWithShiftDown;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.InsertCellsWithShiftRight;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.ApplyHideColumn;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.ApplyHideRow;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;
import com.brinotia.scomponents.scell.toolbar.common.control.fileprovider.OpenFileProvider;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.CommandParameter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Runs the messages of the control's menus and keys that open its dialogs (search, dependencies, the format
 * of the cells) or that do what a toolbar command does, through that command.
 */
public class ControlMessagesHandler {
    /**
     * Provides the owner window for the dialogs, plus the mediator, the selection manager and the
     * read-only flag.
     */
    private final SpreadsheetView spreadsheet;
    /**
     * Source of the workbook, the active worksheet and the selection for the handlers and for the
     * commands.
     */
    private final IScellUiApi<Node> uiApi;

    public ControlMessagesHandler(ActionBus actionBus, SpreadsheetView spreadsheet, IScellUiApi<Node> uiApi) {
        this.spreadsheet = spreadsheet;
        this.uiApi = uiApi;
        actionBus.subscribeAsync(UIControlsMessage.SEARCH, params -> showSearch());
        actionBus.subscribeAsync(UIControlsMessage.DEPENDENCIES, params -> showDependencies());
        actionBus.subscribeAsync(UIControlsMessage.SHOW_FORMAT_DIALOG, params -> showFormat());
        // The supplier is called on each message, so every run gets a new command built with the
        // window of that moment.
        runOn(actionBus, UIControlsMessage.SHOW_CREATE_HYPERLINK_DIALOG, () -> new CreateHyperlink(window()));
        runOn(actionBus, UIControlsMessage.SHOW_EDIT_HYPERLINK_DIALOG, () -> new ChangeHyperlink(window()));
        // F12
        runOn(actionBus, UIControlsMessage.SAVE_AS, () -> new SaveFile(SaveFile.CommandType.SAVE_AS,
                new OpenFileProvider(IFileProvider.ProviderType.SAVE_AS, window())));
        // The resolver is fetched when the message comes, so it belongs to the workbook open at
        // that time.
        runOn(actionBus, SpreadsheetAction.CREATE_COMMENT,
                () -> new CreateComment(uiApi.getContentManager().getWorkbook().getResolver(), window()));
        runOn(actionBus, SpreadsheetAction.INSERT_CELL_DOWN, InsertCellsWithShiftDown::new);
        runOn(actionBus, SpreadsheetAction.INSERT_CELL_RIGHT, InsertCellsWithShiftRight::new);
        runOn(actionBus, SpreadsheetAction.DELETE_CELL_UP, DeleteCellsWithShiftUp::new);
        runOn(actionBus, SpreadsheetAction.DELETE_CELL_LEFT, DeleteCellsWithShiftLeft::new);
        runOn(actionBus, SpreadsheetAction.HIDE_SELECTED_ROW, () -> new ApplyHideRow(ApplyHideRow.Type.HIDE));
        runOn(actionBus, SpreadsheetAction.UNHIDE_SELECTED_ROW, () -> new ApplyHideRow(ApplyHideRow.Type.SHOW));
        runOn(actionBus, SpreadsheetAction.HIDE_SELECTED_COLUMN, () -> new ApplyHideColumn(ApplyHideColumn.Type.HIDE));
        runOn(actionBus, SpreadsheetAction.UNHIDE_SELECTED_COLUMN, () -> new ApplyHideColumn(ApplyHideColumn.Type.SHOW));
        // the edges and the unhide buttons of the headers
        actionBus.subscribeAsync(SpreadsheetAction.SET_COLUMN_WIDTH, params -> layout().getColumnsManager()
                .applySize(((Address) params[0]).getLeft(), 1, ((Number) params[1]).doubleValue()));
        // The params carry only the width; the columns come from the current selection, so a
        // selection spanning C to E applies the width from column C over three columns.
        actionBus.subscribeAsync(SpreadsheetAction.SET_SELECTED_COLUMN_WIDTH, params -> {
            IRangeAddress range = uiApi.getSelectionManager().getSelection();
            layout().getColumnsManager().applySize(range.getLeftColumnNumber(), range.getWidth(), ((Number) params[0]).doubleValue());
        });
        // Only the left column of the address in params[0] is used, with a count of one, so a
        // single column is fitted even when the address spans more.
        actionBus.subscribeAsync(SpreadsheetAction.FIT_COLUMN_WIDTH,
                params -> layout().getColumnsManager().autoFitSize(((Address) params[0]).getLeft(), 1));
        // Fitting the selected columns goes through the toolbar command rather than the layout
        // manager.
        runOn(actionBus, SpreadsheetAction.FIT_SELECTED_COLUMN_WIDTH, AutoFitColumnWidth::new);
        // Passing false for hidden makes that single column visible again.
        actionBus.subscribeAsync(SpreadsheetAction.UNHIDE_COLUMN,
                params -> layout().getColumnsManager().applyHidden(((Address) params[0]).getLeft(), 1, false));
        actionBus.subscribeAsync(SpreadsheetAction.SET_ROW_HEIGHT, params -> layout().getRowsManager()
                .applySize(((Address) params[0]).getTop(), 1, ((Number) params[1]).doubleValue()));
        // Mirrors the selected-column width for rows: the first selected row and the selection
        // height give the rows that take the new height.
        actionBus.subscribeAsync(SpreadsheetAction.SET_SELECTED_ROW_HEIGHT, params -> {
            IRangeAddress range = uiApi.getSelectionManager().getSelection();
            layout().getRowsManager().applySize(range.getTopRowNumber(), range.getHeight(), ((Number) params[0]).doubleValue());
        });
        // As for columns, only the top row of the address is fitted.
        actionBus.subscribeAsync(SpreadsheetAction.FIT_ROW_HEIGHT,
                params -> layout().getRowsManager().autoFitSize(((Address) params[0]).getTop(), 1));
        runOn(actionBus, SpreadsheetAction.FIT_SELECTED_ROW_HEIGHT, AutoFitRowHeight::new);
        actionBus.subscribeAsync(SpreadsheetAction.UNHIDE_ROW,
                params -> layout().getRowsManager().applyHidden(((Address) params[0]).getTop(), 1, false));
    }

    /**
     * Looked up on each call, so a handler acts on whichever worksheet is active when its message
     * arrives.
     */
    private IWorksheetStructure layout() {
        return uiApi.getContentManager().getActiveWorksheet().getLayout();
    }

    /**
     * Needs the view to be in a scene; getScene returns null otherwise, and the call then fails.
     */
    private Window window() {
        return spreadsheet.getScene().getWindow();
    }

    /** Runs the command on the active range when the message comes, as the toolbar runs it. */
    private void runOn(ActionBus actionBus, IMessage message,
                       Supplier<AbstractCommand<CommandCustomParameter>> command) {
        // The custom parameter gives the command a supplier of the UI API, and the second argument
        // is null.
        actionBus.subscribeAsync(message, params ->
                command.get().execute(new CommandParameter<>(new CommandCustomParameter(() -> uiApi), null)));
    }

    private void showSearch() {
        // The read-only flag is read when the dialog opens, so it matches the view at that moment.
        new SearchDialog(window(), uiApi.getContentManager().getWorkbook().getSearchService(),
                spreadsheet.getUiServices().selectionManager, spreadsheet.getMediator().getActionBus(),
                spreadsheet.isReadOnly()).show();
    }

    /** Draws the references of the formulas of the active sheet, from A1 to the end of its content. */
    private void showDependencies() {
        // A new graph is built on each request, so it shows the formulas as they are now.
        BookMediator mediator = spreadsheet.getMediator();
        Sheet3 sheet = mediator.getActiveSheet();
        Address used = sheet.getUsedRange();
        DependencyStorage graph = new DependencyStorage(mediator.getWorkbook().getContext());
        // Every formula entry of the sheet, over the whole address space, adds its references
        // keyed by sheet id and cell.
        sheet.getDependencyHolder().getDependencies().entriesIn(Address.all())
                .forEach(e -> graph.addReferences(sheet.getId(), e.getKey(), e.getValue().getFormula()));
        DependencyStorageDialog dialog = new DependencyStorageDialog(window());
        // The range starts at row and column 1 and ends at the bottom-right corner of the used
        // range, so a used range B3:D10 gives A1:D10 and empty leading rows and columns are still
        // shown; each cell is labelled with its formatted text, built from its content and style.
        dialog.render(graph, Address.address(1, 1, used.getBottom(), used.getRight()),
                sheet.getId(), cell -> RichTextFactory.create(FormatDefaults.getDefaults(), cell, sheet.getCell(cell),
                        sheet.styleAt(cell)).string());
        dialog.show();
    }

    /** Edits the number format of the active cell; OK applies it to the selection. */
    private void showFormat() {
        BookMediator mediator = spreadsheet.getMediator();
        Sheet3 sheet = mediator.getActiveSheet();
        // Only the active cell's format and value fill the dialog, even when the selection holds
        // many cells.
        PointAddress cell = mediator.getUserView().getActiveSheetView().getSelection().getActiveCell();
        ActiveFormat format = sheet.getCellStyle(cell).getFormat();
        ChangeFormatDialog dialog;
        // The constructor declares IOException, which the bus handler cannot throw, so it is
        // rethrown unchecked.
        try {
            dialog = new ChangeFormatDialog(window(), mediator.getLocalization().getResourceBundle());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ChangeNumberFormatTab tab = dialog.getNumberFormatTab();
        // A cell without a format passes a null code; the cell's current value goes along with it.
        tab.setStyleStruct(new ChangeNumberFormatTab.StyleStruct(format == null ? null : format.getFormatCode(),
                sheet.contentAt(cell).getValue()));
        // Blocks until the dialog closes, so the result checked next is final.
        dialog.showAndWait();
        if (dialog.isCloseResultOK()) {
            // The chosen code is sent as a SET_FORMAT_CUSTOM action instead of being written here,
            // so whatever handles that action applies it to the selection; closing without OK
            // sends nothing.
            mediator.getActionBus().send(SpreadsheetAction.SET_FORMAT_CUSTOM, tab.getActiveFormat().getFormatCode());
        }
    }
}
