/*
 * Top-level spreadsheet control that connects a book mediator to its skin, models and UI services.
 * The constructor creates the model provider and installs the skin. It then hooks up the context
 * menus and focus notifications, announces the current active cell, and applies the optional
 * startup settings. Last, it bundles the selection, metrics and grid services. The setters for
 * read-only mode, the input bar and the grid options push the new value into the skin or models,
 * then notify listeners through the mediator's event manager. Setters that touch the skin work
 * only after the constructor has installed it.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.impl.clipboard.ClipboardAdapterWrapper;
import com.brinotia.scell.fx.impl.clipboard.DefaultClipboardAdapter;
import com.brinotia.scell.integration.api.ScellUiSelectionManager;
import com.brinotia.scell.integration.control.UnmanagedLikeControl;
import com.brinotia.scell.integration.input.KeyBindingManager;
import com.brinotia.scell.integration.spreadsheet.menu.CustomApiData;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuStorage;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.service.clipboard.strategy.ClipboardShell;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings.GridRenderingType;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings.GridVisibilityType;
import com.brinotia.scomponents.scell.api.fx.control.IUiGridManager;
import com.brinotia.scomponents.scell.api.fx.control.IUiGridMetrics;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.fx.events.GridVisibilityChangedEvent;
import com.brinotia.scomponents.scell.api.fx.events.InputBarVisibilityChangedEvent;
import com.brinotia.scomponents.scell.api.fx.events.ReadOnlyModeChangedEvent;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.ScellControlFocusedChangedEvent;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ActiveCellChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.RedrawRequest;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public class SpreadsheetView extends UnmanagedLikeControl {
    private static final String DEFAULT_STYLE_CLASS = "spreadsheet";
    /**
     * Initial opacity applied in the constructor, which leaves the control half transparent until
     * something else changes it.
     */
    public static final double MIN_SPREADSHEET_OPACITY = 0.5;
    private final KeyBindingManager bindingManager;
    private final SpreadsheetModelProviderImpl modelProvider;
    private final BookMediator mediator;
    /**
     * Queried on every inComparingMode call rather than read once.
     */
    private final Supplier<Boolean> inComparingModeSupplier;
    /**
     * When settings are null these defaults stay in force: input bar visible, icon scale 0,
     * watermarks hidden, readOnly flag true, grid visibility null.
     */
    private boolean isInputBarVisible = true;

    private double iconScale = 0;
    private boolean areDemoWatermarksVisible = false;
    private final SpreadsheetControlServices controlServices;
    private boolean readOnly = true;

    private GridVisibilityType gridVisibilityType;
    /**
     * Starts as NODE_VECTORS, so passing NODE_VECTORS to the setter triggers no relayout.
     */
    private GridRenderingType gridRenderingType = GridRenderingType.NODE_VECTORS;

    public SpreadsheetView(
            BookMediator mediator,
            @Nullable IUiStartupSettings settings,
            Map<ContextMenuOwner, CustomApiData> contextMenuCustomComponents,
            int generatorSeed,
            Supplier<Boolean> inComparingModeSupplier
    ) {
        this.bindingManager = new KeyBindingManager();
        this.setOpacity(MIN_SPREADSHEET_OPACITY);
        this.inComparingModeSupplier = inComparingModeSupplier;

        // Registers the spreadsheet's key actions on the new binding manager; setReadOnly later
        // enables or disables the whole manager at once.
        SpreadsheetBindings.bindSpreadsheetActions(bindingManager);
        getStyleClass().add(DEFAULT_STYLE_CLASS);

        // The same generator is handed to the provider and used below for this control's own id.
        ControlIdGenerator controlIdGenerator = new ControlIdGenerator(generatorSeed);
        // Created before the skin is set and given this; adapters taken from settings may be null,
        // and the provider replaces them with defaults.
        modelProvider = new SpreadsheetModelProviderImpl(this, controlIdGenerator, mediator,
                settings == null ? null : settings.getClipboardAdapter(),
                settings == null ? null : settings.getHyperlinkAdapter());
        setId(controlIdGenerator.generateId("SPREADSHEET_VIEW"));
        this.mediator = mediator;

        // Every later call to getSkin depends on this line, including each setter in the settings
        // block.
        setSkin(new SpreadsheetViewSkin(this));
        // The context menu suppliers read the map when they are invoked, not now. They return
        // whatever entry the map then holds for GRID or EDITING_CELL, or null if there is none.
        WorksheetView worksheetView = getSkin().getWorksheetView();
        ((WorksheetViewBehavior) worksheetView.getSkin().getBehavior())
                .setContextMenuItems(() -> contextMenuCustomComponents.get(ContextMenuOwner.GRID));
        worksheetView.getSkin().setCellEditModeContextMenu(
                () -> contextMenuCustomComponents.get(ContextMenuOwner.EDITING_CELL)
        );

        // Forwards each change in whether focus lies inside this control as an event carrying the
        // new state.
        focusWithinProperty().addListener((obs, oldV, newV) -> {
            mediator.getEventManager().notify(
                    new ScellControlFocusedChangedEvent(newV)
            );
        });
        // Announces the active area of the active sheet's selection, in A1 notation, once at
        // construction so listeners start from the current cell.
        mediator.getEventManager().notify(
                new ActiveCellChangedEvent(A1NotationConverter.toRangeAddress(mediator.getUserView()
                        .getActiveSheetView()
                        .getSelection()
                        .getActiveArea()))
        );

        if (settings != null) {
            // The clipboard shell is replaced only when settings exist; without settings the
            // mediator keeps whatever shell it already holds.
            mediator.setClipboardShell(
                    initClipboardShell(settings.getClipboardAdapter(), mediator)
            );
            // Settings say whether undo/redo is enabled while the mediator takes a disabled flag,
            // hence the negation.
            mediator.setUndoRedoDisabled(!settings.isUndoRedoEnabled());
            setReadOnly(settings.isReadOnly());
            setInputBarVisibility(settings.isInputBarVisible());
            setDemoWatermarksVisibility(settings.areDemoWatermarksVisible());
            setGridVisibility(settings.getGridVisibilityType());
            setGridRenderingType(settings.getGridRenderingType());

            ContextMenuStorage contextMenuStorage = getProvider().getContextMenuStorage();

            // An owner is enabled exactly when it is absent from disabledContextMenus(). That
            // method is called anew for each owner, so each noneMatch runs on a fresh stream.
            // Example: if only GRID is listed, GRID is disabled and EDITING_CELL is enabled.
            Arrays.stream(ContextMenuOwner.values())
                    .forEach(owner -> contextMenuStorage.setEnabled(owner, settings.disabledContextMenus()
                            .noneMatch(owner2 -> owner2 == owner)));
        }

        // With null settings the icon scale stays at 0.
        if (settings != null) {
            iconScale = settings.getIconScale();
        }


        // Assigned last, so these services are not yet available to code run by the earlier
        // constructor steps.
        controlServices = new SpreadsheetControlServices(
                new ScellUiSelectionManager(this, mediator),
                new ScellUiGridMetrics(this),
                new GridManager(modelProvider),
                modelProvider
        );
    }

    public SpreadsheetControlServices getUiServices() {
        return controlServices;
    }

    /**
     * Uses the same default adapter type as the provider when none is given. It then wraps the
     * adapter with a method reference to the mediator's getBook, so the wrapper fetches the book
     * each time it needs it.
     */
    private static ClipboardShell initClipboardShell(ISystemClipboardAdapter adapter, BookMediator mediator) {
        if (adapter == null) {
            adapter = new DefaultClipboardAdapter(mediator.getEventManager());
        }
        ClipboardAdapterWrapper adapterWrapper = new ClipboardAdapterWrapper(adapter, mediator::getBook);
        return new ClipboardShell(mediator, adapterWrapper);
    }

    @Override
    public SpreadsheetViewSkin getSkin() {
        // The cast holds for the skin installed in the constructor; a skin of another type would
        // make this throw ClassCastException, while no skin yields null.
        return (SpreadsheetViewSkin) super.getSkin();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Read-only mode disables every key binding at once. The same flag then goes to the
        // behavior, the behavior's control skin, the worksheet skin and the context menu storage
        // before listeners are notified.
        bindingManager.setDisabled(readOnly);
        getSkin().getBehavior().setReadOnly(readOnly);
        getSkin().getBehavior().getControl().getSkin().setReadOnly(readOnly);
        getSkin().getWorksheetView().getSkin().setReadOnly(readOnly);

        modelProvider.getContextMenuStorage().setReadOnly(readOnly);
        mediator.getEventManager().notify(new ReadOnlyModeChangedEvent(readOnly));
    }

    public void setInputBarVisibility(boolean isInputBarVisible) {
        this.isInputBarVisible = isInputBarVisible;
        getSkin().setInputBarVisibility(isInputBarVisible);
        mediator.getEventManager().notify(new InputBarVisibilityChangedEvent(isInputBarVisible));
    }

    public boolean getInputBarVisibility() {
        return isInputBarVisible;
    }

    public void setGridVisibility(GridVisibilityType gridVisibilityType) {
        this.gridVisibilityType = gridVisibilityType;
        // The grid model receives the value before the redraw request so the redraw sees the new
        // setting; the change event is sent with notifyAnyway, unlike the other events in this
        // class.
        this.modelProvider.getGridModel().setGridVisibilityType(this.gridVisibilityType);
        mediator.getEventManager().notify(RedrawRequest.class);
        mediator.getEventManager().notifyAnyway(new GridVisibilityChangedEvent(gridVisibilityType));
    }

    public GridVisibilityType getGridVisibilityType() {
        return gridVisibilityType;
    }

    public GridRenderingType getGridRenderingType() {
        return gridRenderingType;
    }

    public void setGridRenderingType(GridRenderingType gridRenderingType) {
        // A null value is ignored and an unchanged value is a no-op; only a real change, such as
        // switching away from the default NODE_VECTORS, triggers a complete relayout.
        if (gridRenderingType == null) {
            return;
        }
        if ( gridRenderingType == this.gridRenderingType ) {
            return;
        }
        this.gridRenderingType = gridRenderingType;
        mediator.getSheetActions().perform(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public double getIconScale() {
        return iconScale;
    }

    public void setDemoWatermarksVisibility(boolean areDemoWatermarksVisible) {
        // Only stores the flag; no event or redraw follows.
        this.areDemoWatermarksVisible = areDemoWatermarksVisible;
    }

    public boolean getDemoWatermarksVisibility() {
        return areDemoWatermarksVisible;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean inComparingMode() {
        // Evaluated on every call, so the answer follows the supplier's current state.
        return inComparingModeSupplier.get();
    }

    KeyBindingManager getKeyBindingManager() {
        return bindingManager;
    }

    public void showTooltip(String tooltip) {
        // Skips the tooltip when no skin is installed.
        if (getSkin() == null) {
            return;
        }
        getSkin().showTooltip(tooltip);
    }

    @Override
    public ISpreadsheetModelProvider getProvider() {
        return modelProvider;
    }

    public ISpreadsheetViewModel getModel() {
        return getProvider().getSpreadsheetViewModel();
    }

    public BookMediator getMediator() {
        return mediator;
    }

    @Override
    public void requestFocus() {
        // Focus goes to the grid node inside the worksheet skin rather than to this control
        // itself.
        getSkin().getWorksheetView().getSkin().getGridView().getNode().requestFocus();
    }

    /**
     * Holder for the four services created at the end of the SpreadsheetView constructor, exposed
     * as public final fields through getUiServices.
     */
    public static class SpreadsheetControlServices {
        public final IUiSelectionManager selectionManager;
        public final IUiGridMetrics gridMetrics;
        public final IUiGridManager gridManager;
        public final ISpreadsheetModelProvider modelProvider;
        public SpreadsheetControlServices(IUiSelectionManager selectionManager, IUiGridMetrics gridMetrics, IUiGridManager gridManager, ISpreadsheetModelProvider modelProvider) {
            this.selectionManager = selectionManager;
            this.gridMetrics = gridMetrics;
            this.gridManager = gridManager;
            this.modelProvider = modelProvider;
        }
    }
}
