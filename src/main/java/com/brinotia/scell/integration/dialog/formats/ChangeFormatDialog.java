/*
 * Opens the cell format dialog from its FXML view and keeps its number tab, through which callers
 * set the format and the sample value to edit.
 */
package com.brinotia.scell.integration.dialog.formats;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.integration.dialog.BaseDialog;
import com.brinotia.scell.integration.dialog.ContentController;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.scene.control.TabPane;
import javafx.stage.Window;

/**
 * The format dialog of the cells: its number tab edits the format of the active cell.
 */
public class ChangeFormatDialog extends BaseDialog<ContentController> {

    private final ChangeNumberFormatTab numberFormatTab;

    public ChangeFormatDialog(final Window owner, final ResourceBundle translations) throws IOException {
        super(owner, translations);
        // The view must hold a TabPane with id formatTabs whose first tab is a
        // ChangeNumberFormatTab; otherwise the lookup gives null or the cast fails here.
        numberFormatTab = (ChangeNumberFormatTab) ((TabPane) getScene().lookup("#formatTabs")).getTabs().get(0);
    }

    @Override
    protected URL getContentLocation() {
        return getClassLoader().getResource("views/ChangeFormatDialog.fxml");
    }

    @Override
    protected String title() {
        return Translations.FORMAT_CELLS.translate();
    }

    public ChangeNumberFormatTab getNumberFormatTab() {
        return numberFormatTab;
    }
}
