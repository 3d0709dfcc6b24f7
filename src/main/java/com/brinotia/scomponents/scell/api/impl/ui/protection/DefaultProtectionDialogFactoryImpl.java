/*
 * Creates a password input backed by the UI's protection dialog and passes the owner-window
 * supplier through unchanged, so the factory itself never resolves the window.
 */
package com.brinotia.scomponents.scell.api.impl.ui.protection;

import com.brinotia.scell.integration.spreadsheet.protection.ProtectionDialogPasswordInput;
import com.brinotia.scomponents.scell.api.fx.control.protection.IDefaultProtectionDialogFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;

import java.util.function.Supplier;

import javafx.stage.Window;

/**
 * Creates the standard password dialog of the UI.
 */
public class DefaultProtectionDialogFactoryImpl implements IDefaultProtectionDialogFactory {

    @Override
    public IPasswordInput create(Supplier<Window> ownerWindowSupplier) {
        return new ProtectionDialogPasswordInput(ownerWindowSupplier);
    }
}
