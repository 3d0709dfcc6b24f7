/*
 * Wraps a HyperlinkView in a decorated, non-resizable dialog owned by the given window. When the
 * view's accept action fires, the address and type go to the supplied processor, and then the
 * dialog closes. The window close request is also routed through closeDialog. The second
 * constructor prefills the view for editing an existing link.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.hyperlink;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;

import java.util.function.BiConsumer;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.stage.StageStyle;
import javafx.stage.Window;

public class HyperlinkDialog extends Dialog<Void> {
    public HyperlinkDialog(BiConsumer<String, HyperlinkType> hyperlinkProcessor,
                           Window ownerWindow) {
        this.initOwner(ownerWindow);
        this.initStyle(StageStyle.DECORATED);
        this.setTitle("Create hyperlink");
        this.setTitle(Texts.CREATE_HYPERLINK_FULL_NAME.getDefaultLangText());
        this.setResizable(false);

        // The processor runs before the dialog closes, so it sees the entered values while the
        // dialog is still open.
        HyperlinkView view = new HyperlinkView((content, type) -> {
            hyperlinkProcessor.accept(content, type);
            this.closeDialog();
        });

        DialogPane dialogPane = new DialogPane();
        dialogPane.setContent(view);
        dialogPane.setPrefHeight(100);
        dialogPane.setPrefWidth(540);
        // The handler is attached through the current dialog pane's scene window before the new
        // pane replaces it below.
        this.getDialogPane().getScene().getWindow().setOnCloseRequest(e -> this.closeDialog());
        this.setDialogPane(dialogPane);

        FxHelper.fixResizableDialogForSomeOs(this);
    }

    public HyperlinkDialog(String content, HyperlinkType type,
                           BiConsumer<String, HyperlinkType> hyperlinkProcessor, Window ownerWindow) {
        this(hyperlinkProcessor, ownerWindow);

        // The cast relies on the first constructor having set a HyperlinkView as the pane content.
        HyperlinkView hyperlinkView = (HyperlinkView) this.getDialogPane().getContent();
        hyperlinkView.setContent(content);
        hyperlinkView.setType(type);
    }

    private void closeDialog() {
        // The dialog's result type is Void, so null is the only result it carries.
        this.setResult(null);
        // A dialog without button types cannot be closed, so a cancel button type is added first
        this.getDialogPane().getButtonTypes().addAll(new ButtonType[]{ButtonType.CANCEL});
        this.hide();
        this.close();
    }
}
