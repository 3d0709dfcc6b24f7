/*
 * Shows the workbook's sheets as a row of tabs and turns tab interactions into spreadsheet
 * requests and actions. The constructor takes the action bus, creates the tab context menu and
 * mirrors the public tabs list with the view's items. It then installs the cell factory and wires
 * the selection, drag and rename reactions. Each tab's id is the sheet index written as a decimal
 * string, and it is parsed back whenever a tab is selected or a sheet view model is synced. The
 * editing fields editingTab, centerNode and editingField are shared by saveEdit and stopEdit;
 * stopEdit puts the tab's original content back and clears them.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.ExcelTab;
import com.brinotia.scell.integration.control.skin.ConfigurableContainer;
import com.brinotia.scell.integration.control.skin.FlowListView;
import com.brinotia.scell.integration.control.skin.IConfigurable;
import com.brinotia.scell.integration.control.skin.ItemModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.workbook.WorkbookLimits;
import com.brinotia.scell.model.document.workbook.WorkbookModel;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveSheetRequest;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.InputEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * Class responsible for the sheet tab view of the spreadsheet window,
 * inherits from flowlist view
 *
 */
public class ExcelTabPane extends FlowListView<ExcelTab> {

    /**
     * Tab width rules: computeMinWidth in the cell pane gives at least MIN_TAB_WIDTH, otherwise
     * the preferred width plus OFFSET_MAX_WIDTH, and setMaxWidth caps the tab at MAX_TAB_WIDTH.
     */
    public static final int MIN_TAB_WIDTH = 100;
    public static final int MAX_TAB_WIDTH = 500;
    public static final int OFFSET_MAX_WIDTH = 20;
    private static final ContextMenuType contextMenuType = ContextMenuType.SPREADSHEET_TABS;

    /**
     * Id given to each tab's label, so saveEdit(String) can find the label again inside the saved
     * centre node.
     */
    public static final String SHEET_LABEL_ID = "sheetLabelId";
    private final ActionBus actionBus;
    private final ISpreadsheetModelProvider modelProvider;
    private final ObservableList<ExcelTab> tabs;
    private ExcelTab editingTab;
    private Node centerNode;
    private TextField editingField;
    /**
     * Ends editing when the field loses focus, removing itself first so it fires at most once per
     * edit.
     */
    private final ChangeListener<Boolean> editFieldFocusListener = new ChangeListener<Boolean>() {

        @Override
        public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
            if (Boolean.FALSE.equals(newValue)) {
                value.removeListener(this);
                stopEdit();
            }
        }
    };


    public ExcelTabPane(ISpreadsheetModelProvider modelProvider) {
        // The provider must already expose a mediator and context menu storage; the
        // SPREADSHEET_TABS menu is created once here and later fetched by type when shown.
        this.actionBus = modelProvider.getMediator().getActionBus();
        this.modelProvider = modelProvider;

        this.modelProvider.getContextMenuStorage().createContextMenu(contextMenuType);
        this.tabs = FXCollections.observableArrayList();
        // The bidirectional content binding keeps tabs and the view's items identical, so callers
        // may edit either list.
        Bindings.bindContentBidirectional(getItems(), tabs);

        createTab();

        registerReactions();
        registerChangeListeners();
    }

    private void registerReactions() {
        setRunnableAfterSelect((ov, newTab) -> {
            // A single selection sends the request with true, and adding to a multi-selection
            // sends it with false; the id is parsed as the sheet index, so an id that is not
            // numeric throws NumberFormatException.
            getModelProvider().getEventManager().notify(new ChangeActiveSheetRequest(Integer.parseInt(newTab.getId()), true));
        });

        setRunnableAfterSelectMultiple((ov, newTab) -> {
            getModelProvider().getEventManager().notify(new ChangeActiveSheetRequest(Integer.parseInt(newTab.getId()), false));
        });

        setRunnableAfterDrag(sheetIndex -> {
            // When readOnly is set, a drop sends no move action.
            if (readOnly) {
                return;
            }
            actionBus.send(SpreadsheetAction.MOVE_SELECTED_SHEETS_TO_POSITION, sheetIndex);
        });

        // Renaming can also be started from elsewhere through the START_RENAME_SHEET message, and
        // it acts on the currently selected tab.
        actionBus.subscribeAsync(UIControlsMessage.START_RENAME_SHEET, message -> {
            startRenaming((ExcelTab) getSelectionModel().getSelectedItem());
        });
    }

    /**
     * Register all change listeners that should be run initially
     */
    private void registerChangeListeners() {
        getSelectionModel().getSelectedItems().addListener((ListChangeListener<ExcelTab>) c -> {
            // Re-enables all cells on any selection change, then copies the change into each sheet
            // view model's tabSelected flag, looking the model up by the parsed tab id.
            enableAll();

            while (c.next()) {
                c.getAddedSubList().forEach(t -> {
                    SheetViewModel sheetModel = (SheetViewModel) getModelProvider().getActualUserView().getSheetViews().getSheetViews().get(Integer.parseInt(t.getId()));
                    sheetModel.setTabSelected(true);
                });

                c.getRemoved().forEach(t -> {
                    SheetViewModel sheetModel = (SheetViewModel) getModelProvider().getActualUserView().getSheetViews().getSheetViews().get(Integer.parseInt(t.getId()));
                    // A removed tab may belong to a sheet whose view model is already gone, so a
                    // missing model is skipped.
                    if (sheetModel == null) {
                        return;
                    }
                    sheetModel.setTabSelected(false);
                });
            }
        });
    }

    private void commitEdit() {
        saveEdit();
        enableAll();
    }

    /**
     * Prepare and define way of the tab behaviour. Configure tab with needed tools for interaction,
     * e.g. tab control-buttons
     */
    private void createTab() {
        setCellFactory(sl -> {
            //Define tab structure
            BorderPane pane = new BorderPane() {

                @Override
                protected double computeMinWidth(double height) {
                    // maxWidth holds the content's minimum width. If both the minimum and
                    // preferred widths are at most 100, the tab is 100 wide; otherwise it is the
                    // preferred width plus 20. For example, a minimum of 60 and a preferred width
                    // of 150 give 170.
                    double maxWidth = super.computeMinWidth(height);
                    double prefWidth = super.computePrefWidth(height);
                    return maxWidth <= MIN_TAB_WIDTH && prefWidth <= MIN_TAB_WIDTH ? MIN_TAB_WIDTH : prefWidth + OFFSET_MAX_WIDTH;
                }
            };

            pane.setMaxWidth(MAX_TAB_WIDTH);

            pane.setBorder(new Border(new BorderStroke(Color.valueOf("#b2b2b2"), BorderStrokeStyle.SOLID,
                        CornerRadii.EMPTY, new BorderWidths(0, 0.5, 0, 0.5))));

            Label label = new Label();
            label.setId(SHEET_LABEL_ID);

            HBox box = new HBox(label);
            box.setAlignment(Pos.CENTER);
            box.setSpacing(10);
            BorderPane.setAlignment(box, Pos.CENTER);

            pane.setCenter(box);
            label.setFont(Font.font("Arial", FontWeight.MEDIUM, 13));

            // Small triangle in a fixed 15 by 15 pane next to the label; releasing the mouse on it
            // toggles the context menu.
            Polygon polygon = ItemModel.createTriangle(new Point2D(0, 0),3,180);
            StackPane arrowPane = new StackPane();
            arrowPane.setAlignment(Pos.CENTER);
            arrowPane.getChildren().add(polygon);
            arrowPane.setPrefHeight(15);
            arrowPane.setMaxHeight(15);
            arrowPane.setPrefWidth(15);
            arrowPane.setMaxWidth(15);
            arrowPane.getStyleClass().setAll("custom-color-dialog-link");

            box.getChildren().add(arrowPane);

            // Runs each time a cell is bound to an item. The setOn... calls replace the handlers
            // of the cell's previous item, so a reused cell always acts on its current item.
            IConfigurable<ExcelTab> configurable = (item, index) -> {
                if (item == null) {
                    label.setText("null");
                    return;
                }

                label.setText(item.getText());

                arrowPane.setOnMouseReleased(event -> {
                    event.consume();

                    // Selects the arrow's own tab first so the menu applies to it, then toggles:
                    // if any context menu is showing, all are hidden; otherwise this menu opens at
                    // the pointer.
                    if (!getSelectionModel().getSelectedItem().equals(item)) {
                        getSelectionModel().clearAndSelect(getItems().indexOf(item));
                    }
                    if (modelProvider.getContextMenuStorage().ifAnyShowing()) {
                        modelProvider.getContextMenuStorage().hideAll();
                    } else {
                        showContextMenu(event, event.getScreenX(), event.getScreenY());
                    }
                });

                pane.setOnMouseClicked(mouseEvent -> {
                    mouseEvent.consume();

                    // Only the primary button counts. Any such click first ends an edit in
                    // progress, and a double click hides menus and then starts renaming.
                    if (mouseEvent.getButton() != MouseButton.PRIMARY) {
                        return;
                    }

                    if (editingField != null) {
                        stopEdit();
                    }

                    if (mouseEvent.getClickCount() >= 2) {
                        hideContextMenu();
                        startRenaming(item);
                    }
                });

                pane.setOnContextMenuRequested(event -> {
                    event.consume();

                    // Disabled cells get no menu. With exactly one tab selected, the right-clicked
                    // tab becomes the selection; a larger multi-selection is kept as it is.
                    if (isCellDisabled(getItems().indexOf(item))) {
                        return;
                    }

                    if (getSelectionModel().getSelectedIndices().size() == 1) {
                        getSelectionModel().clearAndSelect(getItems().indexOf(item));
                    }

                    showContextMenu(event, event.getScreenX(), event.getScreenY());
                });
            };
            return new ConfigurableContainer<>(pane, configurable);
        });
    }

    private void startRenaming(ExcelTab item) {
        // Renaming only posts a WARNING_MESSAGE with the fixed text; no edit field is opened here.
        actionBus.send(SpreadsheetAction.WARNING_MESSAGE, "This feature is disabled because this is a demo version of the application.");
    }

    public ExcelTab findTabById(int id) {
        // Compares against the decimal string form of the id and returns null when no tab matches.
        for (ExcelTab tab : tabs) {
            if (tab.getId().equals(String.valueOf(id))) {
                return tab;
            }
        }
        return null;
    }

    public void saveEdit() {
        // Needs an edit in progress, because editingField and editingTab are dereferenced. The
        // sheet is renamed only when acceptsSheetName agrees, but stopEdit runs either way, so a
        // refused name also ends editing.
        String newName = editingField.getText();

        if (acceptsSheetName(actionBus, getModelProvider().getActualBook(), editingTab.getText(), newName)) {
            saveEdit(newName);
        }
        stopEdit();
    }

    /**
     * Whether the sheet named {@code oldName} may be renamed to {@code newName}: an empty, invalid or taken
     * name is refused with a warning, the same name without one.
     */
    public static boolean acceptsSheetName(ActionBus actionBus, WorkbookModel book, String oldName, String newName) {
        if (newName.isEmpty()) {
            actionBus.send(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, "_messageWarningWrongNameWorksheet");
            return false;
        }

        if (newName.equals(oldName)) {
            return false;
        }

        if (!WorkbookLimits.isValidSheetName(newName)) {
            actionBus.send(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, "_messageWarningWrongNameWorksheet");
            return false;
        }

        // Reached only for a changed and valid name; the duplicate warning passes newName as an
        // extra argument to the message.
        if(book.hasSheetNamed(newName)) {
            actionBus.send(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, "_messageWarningDuplicateNameWorksheet", newName);
            return false;
        }
        return true;
    }

    public boolean isEditingMode(){
        // Editing mode is tracked only by editingField being non-null.
        return editingField != null;
    }

    public void stopEdit() {
        // Removing the focus listener has no effect if it already removed itself. If the tab's
        // cell node cannot be found, the method returns early and leaves the editing fields as
        // they are, so isEditingMode stays true.
        editingField.focusedProperty().removeListener(editFieldFocusListener);
        BorderPane nodeByElement = (BorderPane) getNodeByElement(editingTab);
        if(nodeByElement == null){
            return;
        }
        // Puts the original centre box back in place of the edit field, then clears the shared
        // editing state and re-enables all cells.
        nodeByElement.setCenter(centerNode);
        editingTab = null;
        centerNode = null;
        editingField = null;
        enableAll();
    }

    public void saveEdit(String newName) {
        // Looks the label up inside the saved centre node, so this must run before stopEdit clears
        // centerNode. The label text changes immediately, before the RENAME_SHEET action is sent.
        Label sheetLabel = (Label)centerNode.lookup("#" + SHEET_LABEL_ID);
        sheetLabel.setText(newName);
        actionBus.send(SpreadsheetAction.RENAME_SHEET, newName);
    }

    public ObservableList<ExcelTab> getTabs() {
        return tabs;
    }

    public ISpreadsheetModelProvider getModelProvider() {
        return modelProvider;
    }

    private void hideContextMenu() {
        modelProvider.getContextMenuStorage().hideAll();
    }

    private void showContextMenu(InputEvent event, double screenX, double screenY) {
        // Shows the menu with this pane as owner at the given screen point, and consumes the event
        // so it does not reach parent handlers.
        modelProvider.getContextMenuStorage().getContextMenu(contextMenuType)
            .showContextMenu(this, screenX, screenY, null);
        event.consume();

    }
}
