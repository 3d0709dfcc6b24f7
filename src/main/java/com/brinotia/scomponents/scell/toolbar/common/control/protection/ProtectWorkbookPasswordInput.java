/*
 * Supplies a workbook protection password by showing a ProtectionDialog with no error text on the
 * JavaFX thread, then completing with whatever the user confirmed.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.protection;

import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.stage.Window;

/**
 * Dialog that asks a password for protecting workbook.
 */
public class ProtectWorkbookPasswordInput implements IPasswordInput {

	private final Window ownerWindow;

	public ProtectWorkbookPasswordInput(Window ownerWindow) {
		this.ownerWindow = ownerWindow;
	}

	@Override
	public CompletableFuture<String> getPassword() {
		return CompletableFuture.supplyAsync(() -> {
			ProtectionDialog dialog = new ProtectionDialog(null);
			dialog.initOwner(ownerWindow);
			dialog.showAndWait();
			// Null when the dialog was cancelled or closed without OK; otherwise the first field's
			// text, which may be empty.
			return dialog.getRoot().getUserInput();
		}, Platform::runLater);
	}

}
