/*
 * Window-modal, non-resizable dialog owned by the given window that hosts a SearchView and centres
 * itself over that window each time it is shown.
 */
package com.brinotia.scell.integration.dialog.search;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.integration.utils.FxHelper;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchService;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class SearchDialog extends Stage {
  private final BooleanProperty readOnlyProperty;

  public SearchDialog(
      Window window,
      ISearchService searchService,
      IUiSelectionManager selectionManager,
      ActionBus actionBus,
      boolean readOnly
  ) {
    initStyle(StageStyle.DECORATED);
    initModality(Modality.WINDOW_MODAL);
    initOwner(window);
    setTitle(Translations.SEARCH_DIALOG_TITLE.translate());
    setResizable(false);
    final SearchView view = new SearchView(searchService, selectionManager, actionBus, readOnly);
    setScene(new Scene(view));
    readOnlyProperty = view.getReadOnlyProperty();
    FxHelper.fixResizableStageForSomeOs(this);
    // The filter sees every close request, so pending find and replace work is cancelled however
    // the dialog is closed.
    addEventFilter(WindowEvent.WINDOW_CLOSE_REQUEST, evt -> view.finishBackgroundTasks());
    // Escape fires a close request rather than closing directly, so it passes through the filter
    // above.
    addEventFilter(KeyEvent.KEY_PRESSED, (event) -> {
      if (event.getCode() == KeyCode.ESCAPE) {
        this.fireEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSE_REQUEST));
      }
    });
    // Owner x 100, owner width 800 and dialog width 400 give x = 100 + (800 - 400) * 0.5 = 300.
    setOnShown((event) -> {
      setX(window.getX() + (window.getWidth() - this.getWidth()) * 0.5);
      setY(window.getY() + (window.getHeight() - this.getHeight()) * 0.5);
    });
  }

  /**
   * Goes through the view's property, whose listener updates the replace controls.
   */
  public void setReadOnly(boolean readOnlyFlag) {
    readOnlyProperty.setValue(readOnlyFlag);
  }
}
