/*
 * Creates the main FXMenu at three quarters of the primary screen width with the light theme and
 * wires it to a spreadsheet view. Once bound, the menu follows the view's disabled state,
 * refreshes from the view on selected action-bus results, and resizes with the scene.
 */
package com.brinotia.scell.menu.fx;

import com.brinotia.scell.fx.misc.Theme;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.stage.Screen;

public class MainPanelBuilder {

    public static FXMenu build(Runnable openSettings,
                               Runnable showExplorer,
                               ControlIdGenerator idGenerator,
                               ContextMenuType type) {
        // For example, a 1920 pixel wide primary screen gives a 1440 pixel menu.
        double width = Screen.getPrimary().getBounds().getWidth() * 0.75;
        FXMenu menu = new FXMenu(idGenerator, type, openSettings, showExplorer, width);
        menu.getStylesheets().add(Theme.LIGHT_THEME.getCss());
        return menu;

    }

    public static void bindEvents(FXMenu menu, SpreadsheetView sheetView, ReadOnlyDoubleProperty sceneWidth) {
        sheetView.disableProperty().addListener((observable, oldValue, newValue) -> {
            menu.disableMenu(newValue);

        });

        ActionBus bus = sheetView.getMediator().getActionBus();
        // Each refresh is queued onto the JavaFX application thread with Platform.runLater.
        bus.subscribe(SheetActionResult.CELL_VALUE_CHANGED, event -> Platform.runLater(() -> menu.update(sheetView)));
        bus.subscribe(SheetActionResult.EDITING_FONT_CHANGED, event -> Platform.runLater(() -> menu.update(sheetView)));
        bus.subscribe(SheetActionResult.COMPLETE_RELAYOUT, event -> Platform.runLater(() -> menu.update(sheetView)));
        bus.subscribe(SheetActionResult.SHEET_CHANGED, event -> Platform.runLater(() -> menu.update(sheetView)));
        bus.subscribe(SheetActionResult.ACTIVE_CELL_CHANGED, event -> Platform.runLater(() -> menu.update(sheetView)));

        sceneWidth.addListener((obs, old, value) -> {
            // Resizes first, then sends COMPLETE_RELAYOUT, which the subscription above turns into
            // a queued menu refresh.
            menu.changeWidth(sheetView, value.doubleValue());
            bus.send(SheetActionResult.COMPLETE_RELAYOUT);
        });
    }
}
