/*
 * Application-modal, non-resizable window hosting a SearchView for the given search service and
 * selection manager. The close button and the Escape key both go through a window close request,
 * which first tells the view to finish its background tasks.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.search;

import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchService;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;

import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Dialog of search and replace.
 */
public class SearchDialog extends Stage {

	/**
	 * Constructor.
	 * @param searchService instance of search service to use.
	 * @param iUiSelectionManager instance to manipulate with selection.
	 */
	public SearchDialog(ISearchService searchService, IUiSelectionManager iUiSelectionManager) {
		setTitle(Texts.SEARCH_DIALOG_TITLE.getDefaultLangText());
		initModality(Modality.APPLICATION_MODAL);
		setResizable(false);
		SearchView root = new SearchView(searchService, iUiSelectionManager);
		Scene scene = new Scene(root);
		setScene(scene);
		FxHelper.fixResizableStageForSomeOs(this);
		addEventFilter(WindowEvent.WINDOW_CLOSE_REQUEST, event -> root.finishBackgroundTasks());
		this.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			if (event.getCode() == KeyCode.ESCAPE) {
				// Firing a close request instead of calling close lets the filter above run for
				// Escape too. The window then closes just as it does for the title-bar button.
				this.fireEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSE_REQUEST));
			}
		});
	}
}
