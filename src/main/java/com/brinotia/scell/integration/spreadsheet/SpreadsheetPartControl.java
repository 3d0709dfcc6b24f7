/*
 * Abstract base for spreadsheet controls that keeps the model provider passed at construction and
 * returns it unchanged from getProvider, giving subclasses access to the shared models.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.control.UnmanagedLikeControl;

/**
 * Base class for spreadsheet's controls
 */
public abstract class SpreadsheetPartControl extends UnmanagedLikeControl {

    private final ISpreadsheetModelProvider modelProvider;

    public SpreadsheetPartControl(ISpreadsheetModelProvider modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public ISpreadsheetModelProvider getProvider() {
        return modelProvider;
    }
}
