/*
 * Holds the state of a spreadsheet comparison for the toolbar: the active diff controller, the
 * comparator config taken from it, a read-only flag and a hint Text node. setDiffController
 * switches between compare mode and normal mode by showing or hiding the two toolbars. On entering
 * compare mode it also sends the current settings as four events through the shared event manager.
 * The is... getters answer from the controller or config when one is present, and fall back to
 * stored or default values otherwise.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.utils;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.common.core.event.manager.EventManager;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IComparatorConfig;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;

import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ToolBar;
import javafx.scene.text.Text;

public class ComparatorStorage {
    /**
     * These are the values reported before any comparator config exists. The read-only default is
     * also what isReadOnly returns before the first controller is set.
     */
    private static final boolean DEFAULT_READ_ONLY_SETTING = true;
    private static final boolean DEFAULT_SYNC_SHEETS_SETTING = true;
    private static final boolean DEFAULT_SYNC_SELECTION_SETTING = true;
    private static final boolean DEFAULT_AUTO_COMPARING_SETTING = true;

    private final Supplier<ToolBar> mainToolBarSupplier;
    private final Supplier<ToolBar> comparatorToolBarSupplier;
    /**
     * When true, the main toolbar is hidden while a diff controller is set and shown again when it
     * is cleared.
     */
    private final boolean hideToolbarOnComparator;

    private IDiffController<Node> diffController;

    private Text diffHint = null;

    private IComparatorConfig comparatorConfig;

    /**
     * Snapshot of the last controller's read-only flag, taken when that controller is cleared;
     * isReadOnly uses it only while no controller is set.
     */
    private boolean readOnlySetting = DEFAULT_READ_ONLY_SETTING;

    public ComparatorStorage(final Supplier<ToolBar> mainToolBarSupplier, final Supplier<ToolBar> comparatorToolBarSupplier, boolean hideToolbarOnComparator) {
        this.mainToolBarSupplier = mainToolBarSupplier;
        this.comparatorToolBarSupplier = comparatorToolBarSupplier;
        this.hideToolbarOnComparator = hideToolbarOnComparator;
    }

    /**
     * A null argument leaves compare mode and a non-null one enters it. The field is assigned
     * last, so the branches above still see the previous controller in this.diffController.
     */
    public void setDiffController(IDiffController<Node> diffController) {
        boolean showToolbar = diffController != null;
        comparatorToolBarSupplier.get().setVisible(showToolbar);
        if (!showToolbar) {
            if (this.diffController != null) {
                // Settings are read before exit() so that isReadOnly and the sync getters keep
                // reporting the closing controller's values afterwards.
                readOnlySetting = this.diffController.getControl().getSettingsService().isReadOnly();
                comparatorConfig = this.diffController.getConfig();
                this.diffController.exit();
            }
        } else {
            // Hint updates are dropped until getDiffHint has created a Text. runLater moves the
            // text change onto the JavaFX application thread.
            diffController.setOnChangeDiffHintText(s -> {
                if (diffHint == null) return;
                Platform.runLater(() -> diffHint.setText(s));
            });
            // Must come before the notifications, because isSyncSheets, isSyncSelection and
            // isAutoComparing read comparatorConfig.
            comparatorConfig = diffController.getConfig();
            // The read-only event always carries true here, while the other three carry the new
            // config's values.
            eventManager.notify(new ReadOnlySettingValueChangedEvent(true));
            eventManager.notify(new SyncSheetsSettingChangedEvent(isSyncSheets()));
            eventManager.notify(new SyncSelectionSettingChangedEvent(isSyncSelection()));
            eventManager.notify(new AutoCompareSettingChangedEvent(isAutoComparing()));
        }
        if (hideToolbarOnComparator) {
            mainToolBarSupplier.get().setVisible(!showToolbar);
        }
        this.diffController = diffController;
    }

    public IDiffController<Node> getDiffController() {
        return diffController;
    }

    /**
     * Creates a fresh Text on each call and keeps only the latest, so hint updates reach only the
     * node returned last.
     */
    public Text getDiffHint() {
        diffHint = new Text();
        return diffHint;
    }

    /**
     * Gives the live value from the controller's settings service while comparing, otherwise the
     * snapshot taken when the last controller was cleared.
     */
    public boolean isReadOnly() {
        if (diffController != null) {
            return diffController.getControl().getSettingsService().isReadOnly();
        }
        return readOnlySetting;
    }

    public boolean isSyncSheets() {
        if (comparatorConfig == null) return DEFAULT_SYNC_SHEETS_SETTING;
        return comparatorConfig.isSyncSpreadsheetsNavigation();
    }

    public boolean isSyncSelection() {
        if (comparatorConfig == null) return DEFAULT_SYNC_SELECTION_SETTING;
        return comparatorConfig.isSyncSelectionsNavigation();
    }

    public boolean isAutoComparing() {
        if (comparatorConfig == null) return DEFAULT_AUTO_COMPARING_SETTING;
        return comparatorConfig.isCompareAutomatically();
    }

    public IComparatorConfig getComparatorConfig() {
        return comparatorConfig;
    }


    // events
    private final IEventManager eventManager = new EventManager();

    public IEventManager getEventManager() {
        return eventManager;
    }

    public static class ReadOnlySettingValueChangedEvent extends AbstractDataEvent<Boolean> {
        private ReadOnlySettingValueChangedEvent(Boolean newValue) {
            super(newValue);
        }
    }

    public static class SyncSelectionSettingChangedEvent extends AbstractDataEvent<Boolean> {
        private SyncSelectionSettingChangedEvent(Boolean newValue) {
            super(newValue);
        }
    }

    public static class SyncSheetsSettingChangedEvent extends AbstractDataEvent<Boolean> {
        private SyncSheetsSettingChangedEvent(Boolean newValue) {
            super(newValue);
        }
    }

    public static class AutoCompareSettingChangedEvent extends AbstractDataEvent<Boolean> {
        private AutoCompareSettingChangedEvent(Boolean newValue) {
            super(newValue);
        }
    }
}
