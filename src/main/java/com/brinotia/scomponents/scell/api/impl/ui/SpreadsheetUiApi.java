/*
 * Builds and owns the JavaFX spreadsheet control for one workbook, creating the view and its
 * settings lazily on first access and routing selection, grid and metrics requests to them. The
 * workbook sits in an AtomicReference that the ContentManager reads through workbookRef::get, so
 * swapping it redirects content operations as well. createComparator swaps in the old workbook,
 * builds a second instance of this class for the new workbook on the same MainView, and gives
 * DiffControllerImpl a callback that restores the saved workbook and settings.
 * beginBunchOfOperations and endBunchOfOperations are meant to be paired around a batch to suspend
 * undo and redraw.
 */
package com.brinotia.scomponents.scell.api.impl.ui;

import com.brinotia.scell.integration.spreadsheet.MainView;
import com.brinotia.scell.integration.spreadsheet.UiControlSettings;
import com.brinotia.scell.integration.spreadsheet.menu.CustomApiData;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.integration.spreadsheet.protection.ProtectionDialogPasswordInput;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.control.IUiContentManager;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.control.IUiGridManager;
import com.brinotia.scomponents.scell.api.fx.control.IUiGridMetrics;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IComparatorConfig;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.ComparatorStateChangedEvent;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.fx.model.PredefinedContextMenuCommand;
import com.brinotia.scomponents.scell.api.impl.comparator.ComparatorConfig;
import com.brinotia.scomponents.scell.api.impl.comparator.DiffControllerImpl;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.RedrawRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColorConstants;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToggleButton;
import javafx.stage.Window;

import org.slf4j.Logger;

class SpreadsheetUiApi implements IScellUiApi<Node> {

    private final Logger logger;

    private final UiApiBuilder.StartupSettings startupSettings;
    private final IScellApiResolver resolver;
    private final CompletableFuture<Void> initFuture;

    /**
     * Filled by setContextMenuItems and passed to view.addControl whenever a settings object is
     * created.
     */
    private final Map<ContextMenuOwner, CustomApiData> contextMenuData = new HashMap<>();

    /**
     * Holds the normal workbook while a comparison is shown; null otherwise.
     */
    private WorkbookImpl savedWorkbook;
    /**
     * Shared with the ContentManager, so one set call changes the workbook seen by both.
     */
    private final AtomicReference<WorkbookImpl> workbookRef;
    private UiControlSettings settings;
    /**
     * Holds the normal control's settings while a comparison is shown; null otherwise.
     */
    private UiControlSettings savedSettings;
    private MainView view;
    private final IUiContentManager contentManager;
    /**
     * Non-null only while a comparison is active; the restore callback sets it back to null.
     */
    private DiffControllerImpl<Node> comparator;

    SpreadsheetUiApi(
            WorkbookImpl workbook,
            UiApiBuilder.StartupSettings startupSettings,
            IScellApiResolver resolver,
            CompletableFuture<Void> initFuture
    ) {
        this.initFuture = initFuture;
        this.startupSettings = startupSettings;
        this.resolver = resolver;
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IScellUiApi.class);
        workbookRef = new AtomicReference<>(workbook);
        // The workbook service's UI dispatcher runs its work through Platform.runLater, that is,
        // on the JavaFX thread.
        workbook.getWorkbookService().getUiDispatcher().setExecutor(Platform::runLater);
        // The password dialog looks up its parent window only when it is shown, so it gets the
        // current window, or null before the view is in a scene.
        contentManager = new ContentManager(workbookRef::get, this.resolver, initFuture, new ProtectionDialogPasswordInput(this::parentWindow));
    }

    private Window parentWindow() {
        // Null when the view does not exist yet, is not in a scene, or its scene has no window.
        return view == null || view.getScene() == null ? null : view.getScene().getWindow();
    }

    @Override
    public Node getControl() {
        ensureSettings();
        return view;
    }

    @Override
    public IUiControlSettings getSettingsService() {
        ensureSettings();
        return settings;
    }

    @Override
    public IUiContentManager getContentManager() {
        // Unlike the other getters, this one does not create the view, so content can be loaded
        // before the control exists.
        return contentManager;
    }

    @Override
    public IUiSelectionManager getSelectionManager() {
        ensureSettings();
        return settings.getSpreadsheetView().getUiServices().selectionManager;
    }

    @Override
    public IUiGridMetrics getGridMetrics() {
        ensureSettings();
        return settings.getSpreadsheetView().getUiServices().gridMetrics;
    }

    @Override
    public void setContextMenuItems(ContextMenuOwner type, List<PredefinedContextMenuCommand> taggedOverrides) {
        // A null list removes the override for that owner; any other list replaces the previous
        // entry.
        if (taggedOverrides == null) {
            contextMenuData.remove(type);
        } else {
            contextMenuData.put(type, new CustomApiData(ContextMenuType.convertFrom(type), null, taggedOverrides, null));
        }
    }

    /**
     * Lazily creates the view and the control settings for the current workbook.
     */
    private UiControlSettings ensureSettings() {
        // The view is created once and kept, while settings are rebuilt for whichever workbook is
        // current when settings is null.
        if (view == null) {
            view = new MainView(
                    startupSettings.getCustomTextInputFactory(),
                    startupSettings.getCustomSvgNodeFactory(),
                    startupSettings.getForegroundAccentColor()
            );
        }
        BookMediator bookMediator = currentWorkbook().getWorkbookService();

        // settings is null on first use and after createComparator clears it; in the second case a
        // new control is bound to the swapped-in workbook.
        if (settings == null) {
            settings = view.addControl(bookMediator, startupSettings, resolver, contextMenuData, this);
        }
        return settings;
    }

    @Override
    public IUiGridManager getGridManager() {
        ensureSettings();
        return settings.getSpreadsheetView().getUiServices().gridManager;
    }

    @Override
    public void beginBunchOfOperations() {
        // Before the control exists there is nothing to batch, so this does nothing.
        if (settings == null) {
            return;
        }
        BookMediator bookService = currentWorkbook().getWorkbookService();
        bookService.setUndoDisabled(true);
        bookService.beginBatchUpdate();
        // Redraw is suspended after the service enters batch mode, so changes made during the
        // batch are not drawn one by one.
        settings.eventService.setDisableRedraw(true);
    }


    @Override
    public void endBunchOfOperations() {
        if (settings == null) {
            return;
        }
        // Read before clearing, so a RedrawRequest is sent only if a batch had suppressed redraw;
        // a second end with no begin sends none.
        boolean isRedrawDisabled = settings.eventService.isRedrawDisabled();
        // Undo is restored from the startup setting, not from its earlier state: with undo/redo
        // disabled at startup it stays disabled.
        currentWorkbook().getWorkbookService().setUndoDisabled(!startupSettings.isUndoRedoEnabled());
        settings.eventService.setDisableRedraw(false);
        if (isRedrawDisabled) {
            currentWorkbook().getWorkbookService().getEventManager().notify(RedrawRequest.class);
        }
    }


    @Override
    public IDiffController<Node> createComparator() {
        return createComparator(null, null);
    }

    @Override
    public IDiffController<Node> createComparator(IWorkbook oldWorkbook, IWorkbook newWorkbook) {
        return createComparator(oldWorkbook, newWorkbook, null);
    }

    @Override
    public IDiffController<Node> createComparator(IWorkbook oldWorkbook, IWorkbook newWorkbook, Consumer<IComparatorConfig> config) {
        // While a comparison is open the existing controller is returned and all arguments are
        // ignored.
        if (comparator != null) {
            return comparator;
        }
        if (oldWorkbook == null) {
            // By default the old side is a copy of the current workbook and the new side an empty
            // workbook.
            oldWorkbook = currentWorkbook().createCopy();
        }
        if (newWorkbook == null) {
            newWorkbook = IScellCoreApiFactory.resolve(resolver).createNew();
        }
        ComparatorConfig cfg = new ComparatorConfig(IColorConstants.resolve(this.resolver), IColorBuilder.resolve(this.resolver));
        if (config != null) {
            config.accept(cfg);
        }

        // Requires the control to exist already, since view and settings are dereferenced below;
        // settings is then cleared so ensureSettings builds a control for the old workbook.
        savedWorkbook = currentWorkbook();
        view.removeSpreadsheet(settings.getSpreadsheetView());
        savedSettings = settings;
        settings = null;
        // Both workbooks must be WorkbookImpl for these casts to succeed.
        workbookRef.set((WorkbookImpl) oldWorkbook);
        ensureSettings();

        // create another spreadsheet instance
        SpreadsheetUiApi secondApi = new SpreadsheetUiApi((WorkbookImpl) newWorkbook, startupSettings, resolver, initFuture);
        // The view is set before ensureSettings, so the second control is added to this same
        // MainView instead of creating one of its own.
        secondApi.view = view;
        UiControlSettings secondSettings = secondApi.ensureSettings();
        // The restore callback removes both controls, puts the saved settings and spreadsheet
        // back, sends the stopped event and clears all comparison state, so a later
        // createComparator starts afresh.
        comparator = new DiffControllerImpl<>(this, secondApi, cfg, () -> {
            secondSettings.removeControl.run();
            settings.removeControl.run();

            // The event is built while comparator is still set, because it carries that reference.
            ComparatorStateChangedEvent event = new ComparatorStateChangedEvent(false, comparator);

            settings = savedSettings;
            savedSettings = null;
            view.addSpreadsheet(settings.getSpreadsheetView());

            comparator.getConfig().getEventManager().notify(event);
            // At this point currentWorkbook is still the old-side workbook, so it is notified
            // before workbookRef is restored and the original workbook is notified.
            currentWorkbook().getEventManager().notify(event);
            workbookRef.set(savedWorkbook);
            savedWorkbook.getEventManager().notify(event);
            savedWorkbook = null;
            view.setComparingStatus(null);
            comparator = null;
        });
        view.setComparingStatus(((ComparatorConfig) comparator.getConfig()).createDiffModel());
        ComparatorStateChangedEvent event = new ComparatorStateChangedEvent(true, comparator);

        // The started event reaches three listeners in turn: the comparator config, the old-side
        // workbook now current, and the original saved workbook.
        comparator.getConfig().getEventManager().notify(event);
        currentWorkbook().getEventManager().notify(event);
        savedWorkbook.getEventManager().notify(event);
        return comparator;
    }

    private WorkbookImpl currentWorkbook() {
        return workbookRef.get();
    }

    /**
     * Turns nodes into menu items: label text moves from the node to the item, and the node's
     * action moves to the item while the node itself only consumes its actions; a null list gives
     * null.
     */
    private List<MenuItem> toMenuItems(List<Node> nodes) {
        if (nodes == null) {
            return null;
        }
        List<MenuItem> menuItems = new ArrayList<>();

        nodes.forEach(node -> {
            MenuItem item = new MenuItem();
            item.setGraphic(node);

            if (node instanceof Labeled) {
                Labeled button = (Labeled) node;
                item.setText(button.getText());
                button.setText("");
            }

            if (node instanceof ToggleButton) {
                // The toggle's handler is captured as it is at conversion time; a handler set
                // later is not seen by the menu item.
                final EventHandler<ActionEvent> externalHandler = ((ToggleButton)node).getOnAction();

                item.setOnAction(e -> externalHandler.handle(e));
                ((ToggleButton)node).setOnAction(Event::consume);
            }
            else if (node instanceof ButtonBase) {
                final ButtonBase basedNode = (ButtonBase)node;
                item.setOnAction(basedNode.getOnAction());
                basedNode.setOnAction(Event::consume);
            }
            menuItems.add(item);
        });

        return menuItems;
    }
}
