/*
 * Lists the A1-style addresses of the merged areas handed in as a stream, one per line, in an
 * information alert owned by a given window. All of the work runs on the JavaFX application
 * thread, including building the alert and consuming the stream.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.info;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.common.IMergedAreasInfoDisplay;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Window;

/**
 * Dialog with merged areas information.
 */
public class MergedAreasDisplay implements IMergedAreasInfoDisplay {
	private final Window ownerWindow;

	public MergedAreasDisplay(Window ownerWindow) {
		this.ownerWindow = ownerWindow;
	}

	@Override
	public CompletableFuture<Void> show(Stream<IRangeAddress> mergedAreas) {
		// The returned future completes only after the alert is closed, because showAndWait blocks
		// inside the runnable posted through Platform::runLater.
		return CompletableFuture.runAsync(() -> {
			Alert resultDialog = new Alert(Alert.AlertType.INFORMATION);
			resultDialog.initOwner(ownerWindow);
			resultDialog.setHeaderText("List of merged areas intersected current selection:");
			FxHelper.fixResizableDialogForSomeOs(resultDialog);

			String resultInfo = mergedAreas.map(IRangeAddress::toA1String)
					.collect(Collectors.joining("\n"));
			// An empty stream joins to an empty string, which is replaced by a fixed message.
			if (resultInfo.isEmpty())
				resultInfo = "No merged areas";

			resultDialog.setContentText(resultInfo);
			resultDialog.showAndWait();
		}, Platform::runLater);
	}
}
