/*
 * Builds the sheet tab strip: a row holding a left icon group, an ExcelTabPane with one tab per
 * visible sheet, and a right group of two scroll arrows. The tab pane is the shared state.
 * updateTabs reconciles it with the book's visible sheets: it drops tabs whose sheet is gone or
 * hidden, re-creates tabs that sit at the wrong position, refreshes the rest and adds missing
 * ones. It runs once in the constructor and again on the FX thread whenever TABS_CHANGED arrives
 * on the action bus. Each tab stores its Sheet3 as user data, and that value is what matches a tab
 * to a sheet.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.ExcelTab;
import com.brinotia.scell.integration.control.ExcelTabPane;
import com.brinotia.scell.integration.control.behavior.Behavior;
import com.brinotia.scell.integration.control.skin.Skin;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.menu.fx.FXMenuPainter;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.workbook.Sheet3;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class TabsSkin extends Skin<Tabs, Behavior<Tabs>> {

    private final ExcelTabPane tabsPane;
    /**
     * Style class that updateTab puts on the active tab's node and takes off every other tab's
     * node.
     */
    private static final String CSS_ACTIVE_CLASS = "scomponent-active-class";
    private static final String ICON_BUTTON_CLASS = "tab-icon-button";

    private final ActionBus actionBus;
    private boolean readOnly = true;
    private StackPane addSheetButton;

    protected TabsSkin(Tabs control) {
        super(control, new Behavior<>(control, false));
        // The action bus comes from the provider's mediator; registerChangeListeners subscribes to
        // it.
        actionBus = control.getProvider().getMediator().getActionBus();

        tabsPane = new ExcelTabPane(control.getProvider());
        tabsPane.setId(control.getProvider().getIdGenerator().generateId("TABS_CONTAINER"));
        tabsPane.setFocusTraversable(false);

        final HBox leftIconsPanel = new HBox();
        leftIconsPanel.setPadding(new Insets(0, 15, 10, 15));
        leftIconsPanel.setAlignment(Pos.CENTER);
        leftIconsPanel.setSpacing(15);

        createAddSheetButton(leftIconsPanel);

        // Each click builds a new menu from the current visible sheets, so the list always matches
        // the book at click time.
        final StackPane threeLines = new StackPane();
        threeLines.getStyleClass().addAll("three-lines-icon", ICON_BUTTON_CLASS);
        threeLines.setOnMouseClicked(e -> {
            ContextMenu contextMenu = new ContextMenu();
            control.getProvider().getActualBook().getSheets().stream()
                    .filter(sheet -> !sheet.isHidden())
                    .map(sheet -> {
                        final MenuItem item = new MenuItem();
                        FXMenuPainter.paintMenuItemStyle(control.getProvider().getIdGenerator(), ContextMenuType.SPREADSHEET_TABS, item, "");
                        item.setOnAction(event1 -> {
                            // Choosing a sheet does nothing while the pane reports editing mode;
                            // otherwise the sheet's tab is selected and scrolled into view.
                            if (!tabsPane.isEditingMode()) {
                                ExcelTab tab = tabsPane.findTabById(sheet.getId());
                                tabsPane.getSelectionModel().clearAndSelect(tabsPane.getIdByElement(tab));
                                tabsPane.scrollToElement(tabsPane.getNodeByElement(tab));
                            }
                        });
                        item.setText(sheet.getName());
                        return item;
                    }).forEach(item -> contextMenu.getItems().add(item));

            contextMenu.show(threeLines, e.getScreenX(), e.getScreenY());
        });
        leftIconsPanel.getChildren().add(threeLines);

        final HBox rightIconsPanel = new HBox();
        rightIconsPanel.setPadding(new Insets(0, 15, 10, 15));
        rightIconsPanel.setAlignment(Pos.CENTER);
        rightIconsPanel.setSpacing(15);

        final StackPane arrowLeftIconsPanel = new StackPane();
        arrowLeftIconsPanel.getStyleClass().addAll("arrow-right", ICON_BUTTON_CLASS);
        // Reuses the right-arrow style turned 180 degrees, so this button points and scrolls left.
        arrowLeftIconsPanel.setRotate(180);
        arrowLeftIconsPanel.setOnMouseClicked(e -> {

            // Each click moves the pane's horizontal scroll value by 0.1; the right arrow adds the
            // same step.
            tabsPane.setHvalue(tabsPane.getHvalue() - 0.1);

        });
        rightIconsPanel.getChildren().add(arrowLeftIconsPanel);

        final StackPane arrowIconsPanel = new StackPane();
        arrowIconsPanel.getStyleClass().addAll("arrow-right", ICON_BUTTON_CLASS);
        arrowIconsPanel.setOnMouseClicked(e -> {

            tabsPane.setHvalue(tabsPane.getHvalue() + 0.1);

        });
        rightIconsPanel.getChildren().add(arrowIconsPanel);

        getChildren().addAll(new HBox(leftIconsPanel, tabsPane, rightIconsPanel));

        // Width follows the control minus 120 for the icon groups, e.g. an 800-wide control gives
        // the tab pane 680.
        tabsPane.prefWidthProperty().bind(getControl().widthProperty().subtract(120));
        tabsPane.prefHeightProperty().bind(getControl().heightProperty());
        // The first fill happens before the listeners exist, so tabs are present even if no
        // TABS_CHANGED ever arrives.
        updateTabs();

        registerChangeListeners();
    }

    public void setReadOnly(boolean readOnly) {
    }

    private void createAddSheetButton(HBox leftIconsPanel) {

    }

    private void registerChangeListeners() {

        // Handlers are subscribed async, so the UI update is queued with Platform.runLater;
        // SELECTION_CHANGED is sent right after queuing, without waiting for the tabs to be
        // rebuilt.
        actionBus.subscribeAsync(SheetActionResult.TABS_CHANGED, message -> {
            Platform.runLater(this::updateTabs);
            actionBus.send(SheetActionResult.SELECTION_CHANGED);
        });

        actionBus.subscribeAsync(ViewAction.SELECT_ALL_SHEETS, message -> {
            Platform.runLater(tabsPane::selectAll);
        });
    }

    /**
     * Two passes. First it collects and removes tabs whose user data matches no visible sheet.
     * Then it walks the visible sheets and puts each at its index in the book's sheet order. With
     * order A,B,C and tabs [A,C,B], B sits at 2 but belongs at 1, so it is removed and re-added at
     * 1, giving [A,B,C]; C is then at 2 and is only refreshed.
     */
    private void updateTabs() {
        final List<ExcelTab> removedTabs = tabsPane.getTabs().stream()
                .filter(tab -> getControl().getProvider().getActualBook().getSheets().stream()
                        .filter(sheet -> !sheet.isHidden())
                        .noneMatch(sheet -> sheet.equals(tab.getUserData()))
                ).collect(Collectors.toList());

        if (!removedTabs.isEmpty()) {
            removedTabs.forEach(removedTab -> tabsPane.getTabs().remove(removedTab));
        }

        getControl().getProvider().getActualBook().getSheets().stream()
                .filter(sheet -> !sheet.isHidden())
                .forEach(sheet -> {
                    final Optional<ExcelTab> tabOpt = tabsPane.getTabs().stream()
                            .filter(tab -> sheet.equals(tab.getUserData()))
                            .findAny();

                    final int sheetIndex = getControl().getProvider().getActualBook().getSheetOrder().indexOf(sheet);
                    if (tabOpt.isPresent()) {
                        final ExcelTab tab = tabOpt.get();
                        final int i = tabsPane.getTabs().indexOf(tab);
                        // A misplaced tab is replaced by a new ExcelTab at the target index, not
                        // moved, so the old tab object is discarded.
                        if (i != sheetIndex) { //changed place
                            removeTab(sheet);
                            addTab(sheetIndex, sheet);
                        } else {
                            updateTab(sheet, tab);

                            // Keeps the active sheet's tab selected when its position did not
                            // change; sheets are compared by id.
                            if (getControl().getProvider().getActiveSheet().getId() == sheet.getId() && !tabsPane.getSelectionModel().isSelected(i)) {
                                tabsPane.getSelectionModel().clearAndSelect(tabsPane.getIdByElement(tab));
                            }
                        }
                    } else {
                        addTab(sheetIndex, sheet);
                    }
                });
    }

    /**
     * Creates and configures a tab for the sheet, then inserts it. The index is capped at the list
     * size, so index 5 on a 3-tab pane appends at position 3. The new tab is selected if its sheet
     * is active.
     */
    private void addTab(int index, Sheet3 sheet) {
        final ExcelTab tab = new ExcelTab();
        // Runs before the tab is in the pane, so only the tab's own properties are set here; the
        // node styling in updateTab is skipped when the pane has no node for the tab.
        updateTab(sheet, tab);
        tab.setClosable(false);
        tab.setUserData(sheet);
        // Every tab shares the pane's context menu.
        tab.setContextMenu(tabsPane.getContextMenu());
        tab.setId(String.valueOf(sheet.getId()));

        final ObservableList<ExcelTab> tabs = tabsPane.getTabs();
        tabs.add(Math.min(tabs.size(), index), tab);
        if (tab.isActive()) {
            tabsPane.getSelectionModel().clearAndSelect(tabsPane.getIdByElement(tab));
        }
    }

    /**
     * Copies name, active, back-selected and hidden state from the model onto the tab. If the pane
     * has rendered a node for it, it also sets the node id from the tab's item index, toggles the
     * active style class and updates the label text.
     */
    private void updateTab(Sheet3 sheet, ExcelTab tab) {
        tab.setText(sheet.getName());
        tab.setActive(getControl().getProvider().getActiveSheet().getId() == sheet.getId());
        // The back-selected flag comes from the current user view's sheet view, keyed by sheet id.
        tab.setBackSelected(getControl().getProvider().getActualUserView().getSheetViews().getSheetViews().get(sheet.getId()).isTabSelected());
        tab.setHidden(sheet.isHidden());
        final BorderPane tabPane = (BorderPane) tabsPane.getNodeByElement(tab);
        if (tabPane == null) return;
        final int itemIndex = tabsPane.getItemIndex(tab);
        tabPane.setId(getControl().getProvider().getIdGenerator().generateItemId(itemIndex));
        // The label is found inside the tab node with the CSS id selector #sheetLabelId; without
        // it only the node id is updated.
        final Label label = (Label) tabPane.lookup("#" + "sheetLabelId");
        if (label == null) return;

        if (tab.isActive()) {
            // The contains check keeps the class from being added twice when a tab is refreshed
            // repeatedly.
            if (!tabPane.getStyleClass().contains(CSS_ACTIVE_CLASS)) {
                tabPane.getStyleClass().add(CSS_ACTIVE_CLASS);
            }
        } else {
            tabPane.getStyleClass().remove(CSS_ACTIVE_CLASS);
        }
        label.setText(sheet.getName());
    }

    @Override
    public void layoutChildren(double x, double y, double width, double height) {

    }

    /**
     * Linear search comparing each tab's user data to the sheet with equals; it removes the first
     * match and does nothing when none matches.
     */
    public void removeTab(Sheet3 sheet) {
        final ObservableList<ExcelTab> tabs = tabsPane.getTabs();
        ExcelTab tab = null;
        for (ExcelTab tab1 : tabs) {
            if (tab1.getUserData().equals(sheet)) {
                tab = tab1;
                break;
            }
        }
        if (tab == null) return;

        tabs.remove(tab);
    }

}
