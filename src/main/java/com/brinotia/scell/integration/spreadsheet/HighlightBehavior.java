/*
 * Turns mouse drags and releases on the highlight area into corner moves on its HighlightAreaSkin.
 * Unless a corner marker is held, both handlers only consume the event. A drag converts the scene
 * point to the control parent's local coordinates before calling moveHighlightCorner.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.control.behavior.Behavior;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.editor.EditorInstance;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HighlightBehavior extends Behavior<JFXHighlightArea> {

	private static final Logger LOG = LoggerFactory.getLogger(HighlightBehavior.class);

	public HighlightBehavior(JFXHighlightArea control) {
		super(control, true);
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		HighlightAreaSkin skin = (HighlightAreaSkin) getControl().getSkin();

		if (skin.currentDragCornerProperty().get() == null) {
			event.consume();
			return;
		}

		Point2D localCoords = getControl().getParent().sceneToLocal(event.getSceneX(), event.getSceneY());
		skin.moveHighlightCorner(localCoords.getX(), localCoords.getY());
		event.consume();
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		HighlightAreaSkin skin = (HighlightAreaSkin) getControl().getSkin();

		if (skin.currentDragCornerProperty().get() == null) {
			event.consume();
			return;
		}

		// Ending the drag clears the held corner and the control's cursor, then asks the editor of
		// the actual user view, if one is found, to apply its highlights.
		skin.currentDragCornerProperty().set(null);
		skin.getControl().setCursor(null);

		ISpreadsheetModelProvider provider = skin.getControl().getProvider();

		WorkbookViewModel workbookViewModel = provider.getActualUserView();
		provider.getMediator().getEditorService()
				.findEditor(workbookViewModel).ifPresent(EditorInstance::applyHighlights);

		event.consume();
	}
}
