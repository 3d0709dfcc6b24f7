/*
 * An application-modal window hosting a SetPasswordView. The view's OK and Cancel buttons close
 * this stage through the close request passed to it. Callers read the result from getRoot after
 * showAndWait returns.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.protection;

import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;

import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ProtectionDialog extends Stage {
	public static final int WIDTH = 428;
	public static final int HEIGHT = 82;

	private final SetPasswordView root;

	public ProtectionDialog(String errorText) {
		initStyle(StageStyle.DECORATED);
		initModality(Modality.APPLICATION_MODAL);
		setTitle(Texts.PROTECT_WORKBOOK_WITH_PASSWORD_FULL_NAME.getDefaultLangText());
		// Width is pinned at 428 by setting width, minimum and maximum to the same value. Height
		// only gets a floor of 82, so the scene decides the rest.
		setWidth(WIDTH);
		setMinWidth(WIDTH);
		setMaxWidth(WIDTH);
		setMinHeight(HEIGHT);
		setResizable(false);

		root = new SetPasswordView(this::close, errorText);
		setScene(new Scene(root));
		FxHelper.fixResizableStageForSomeOs(this);
	}

	public SetPasswordView getRoot() {
		return root;
	}
}
