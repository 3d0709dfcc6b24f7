/*
 * Shows a product information alert owned by a given window. Version lines from the supplied
 * product info go in the header, and the JavaFX and Java versions, licence holder and expiry go in
 * the content. The alert is built when show is called, and only its blocking display is posted to
 * the JavaFX application thread.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.info;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;
import com.brinotia.scomponents.scell.toolbar.common.control.IAboutDisplay;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Window;

/**
 * Dialog with information about product.
 */
public class AboutDialog implements IAboutDisplay {
	private final Window ownerWindow;

	public AboutDialog(Window ownerWindow) {
		this.ownerWindow = ownerWindow;
	}

	@Override
	public CompletableFuture<Void> show(IProductInfo apiInfo) {
		Alert about = new Alert(Alert.AlertType.INFORMATION);
		about.initOwner(ownerWindow);
		FxHelper.fixResizableDialogForSomeOs(about);

		String versionInfo = String.join("\n",
				"SCell API Core Interfaces: \t\t\t" + apiInfo.coreInterfaces(null),
				"SCell API Core Implementation: \t" + apiInfo.coreImpl(null),
				"SCell API UI Interfaces: \t\t\t" + apiInfo.uiInterfaces(null),
				"SCell API UI Implementation: \t\t" + apiInfo.uiImpl(null));

		about.setTitle("About");
		about.setHeaderText(versionInfo);
		// Uses the long localized date style, fixed to English, so the expiry month is spelled in
		// English whatever the default locale is.
		DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(Locale.ENGLISH);
		about.setContentText("JavaFX: " + apiInfo.getJavaFxVersion() +
				"\nJava Runtime Version: " + apiInfo.getJavaVersionInfo() +
				"\n\nLicensed to:\t" + apiInfo.getLicensedTo() +
				"\nValid until:\t" + apiInfo.getLicensedUntil().format(formatter));
		// Platform::runLater serves as the executor, so showAndWait runs on the FX thread. The
		// returned future completes once the user closes the alert.
		return CompletableFuture.runAsync(about::showAndWait, Platform::runLater);
	}
}
