/*
 * Adds the light theme stylesheet and then the base dialog stylesheet to the scene of a
 * BaseDialog. This runs after the base constructor has built the scene, and the later sheet takes
 * precedence where rules of equal specificity conflict.
 */
package com.brinotia.scell.integration.dialog;

import com.brinotia.scell.fx.misc.Theme;

import java.io.IOException;
import java.util.ResourceBundle;

import javafx.stage.Window;

public abstract class StyledBaseDialog<T extends ContentController> extends BaseDialog<T> {
    protected StyledBaseDialog(final Window owner, final ResourceBundle translations) throws IOException {
        super(owner, translations);
        initStyles();
    }

    /**
     * Called after super, when getScene() is already set by BaseDialog.
     */
    protected void initStyles() {
        getScene().getStylesheets().addAll(Theme.LIGHT_THEME.getCss());
        getScene().getStylesheets().addAll("/styles/base-dialog.css");
    }
}
