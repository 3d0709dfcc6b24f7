/*
 * Wraps the password view in a decorated, application-modal window of fixed 428-pixel width. The
 * view gets the window's close method as its callback, so OK, Cancel and Escape all close the
 * window.
 */
package com.brinotia.scell.integration.spreadsheet.protection;

import com.brinotia.common.api.utils.i18n.Translations;

import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ProtectionDialog extends Stage {
    public static final int WIDTH = 428;
    /**
     * Used only as the minimum height; the window takes its actual height from the scene's
     * content.
     */
    public static final int HEIGHT = 50;
    private final InputPasswordToDecodeFileView root;

    public ProtectionDialog(String errorText) {
        super();
        initStyle(StageStyle.DECORATED);
        initModality(Modality.APPLICATION_MODAL);

        setTitle(Translations.PROTECT.translate());
        setWidth(WIDTH);
        setMinWidth(WIDTH);
        setMaxWidth(WIDTH);
        setMinHeight(HEIGHT);
        setResizable(false);

        root = new InputPasswordToDecodeFileView(this::close, errorText);
        final Scene scene = new Scene(root);
        setScene(scene);
    }

    public InputPasswordToDecodeFileView getRoot() {
        return root;
    }
}
