/*
 * Abstract control that takes its spreadsheet model provider from the control behind its skin.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.scell.integration.spreadsheet.IProvidableModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;

public abstract class UnmanagedLikeControl extends Control implements IProvidableModel {
    @Override public void requestLayout() {
        // Only raises its own layout flag, and only once and while in a scene; super is not
        // called.
        if(!isNeedsLayout() && getScene() != null) {
            setNeedsLayout(true);
        }
    }

    /**
     * @return Провайдер книги.
     */
    @Override
    public ISpreadsheetModelProvider getProvider() {
        return super.getSkin().getControl().getProvider();
    }
}
