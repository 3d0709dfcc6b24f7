/*
 * Gives commands access to the live spreadsheet UI. Every getter goes back to the supplier, so
 * results reflect the UI API at call time and nothing is cached. Getters build on one another: the
 * selection, content and settings come from the UI API, the workbook and worksheet from the
 * content manager, the resolver from the workbook, and the core API factory from the resolver.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.control.IUiContentManager;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

import java.util.function.Supplier;

import javafx.scene.Node;

public class CommandCustomParameter {
    private final Supplier<IScellUiApi<Node>> uiApiSupplier;

    public CommandCustomParameter(Supplier<IScellUiApi<Node>> uiApiSupplier) {
        this.uiApiSupplier = uiApiSupplier;
    }

    /**
     * The active range is simply the selection manager's current selection.
     */
    public IRangeAddress getActiveRange() {
        return getSelectionManager().getSelection();
    }

    public IWorkbook getWorkbook() {
        return getContentManager().getWorkbook();
    }

    public IWorksheet getActiveWorksheet() {
        return getContentManager().getActiveWorksheet();
    }

    public IScellUiApi<Node> getUiApi() {
        return uiApiSupplier.get();
    }

    public IUiControlSettings getUiControlSettings() {
        return getUiApi().getSettingsService();
    }

    public IUiContentManager getContentManager() {
        return getUiApi().getContentManager();
    }

    public IUiSelectionManager getSelectionManager() {
        return getUiApi().getSelectionManager();
    }

    /**
     * Taken from the current workbook, not from a resolver stored in this object.
     */
    public IScellApiResolver getResolver() {
        return getContentManager().getWorkbook().getResolver();
    }

    /**
     * Resolved anew on each call, with no caching.
     */
    public IScellCoreApiFactory getCoreApiFactory() {
        return IScellCoreApiFactory.resolve(getResolver());
    }
}
