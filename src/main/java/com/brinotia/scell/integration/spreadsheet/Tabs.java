/*
 * Control for the sheet tab strip that keeps the model provider it is given and installs its own
 * skin when constructed.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.control.UnmanagedLikeControl;

/**
 * Класс для работы с таб-панелью
 *
 */
public class Tabs extends UnmanagedLikeControl {

    private final ISpreadsheetModelProvider modelProvider;

    /**
     * The provider is stored before setSkin, so the skin can read it through getProvider.
     */
    public Tabs(final ISpreadsheetModelProvider modelProvider) {
        this.modelProvider = modelProvider;
        setSkin(new TabsSkin(this));
    }

    @Override
    public ISpreadsheetModelProvider getProvider() {
        return modelProvider;
    }

    /**
     *
     * @param isReadOnly флаг для индикации ридонли
     */
    public void setReadOnly(final boolean isReadOnly) {
    }

}
