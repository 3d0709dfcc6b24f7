/*
 * Lets the user pick one color and applies it to the selected cells through the same
 * ChangeBackgroundColor command the toolbar uses. Each opening request, whether from the event
 * manager or the action bus, builds a new dialog and calls fillSelection. That call blocks in
 * showAndWait, then runs the command with the picked color converted back by the color builder.
 * Cancel or closing the window gives no result, so nothing is applied.
 */
package com.brinotia.scell.integration.dialog;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.events.requests.ShowFillDialogRequest;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeBackgroundColor;
import com.brinotia.scomponents.scell.toolbar.common.control.ScellColorControlBuilder;
import com.brinotia.scomponents.toolbox.command.CommandParameter;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Dialog;
import javafx.scene.paint.Color;

/**
 * The fill dialog: the color chosen in it becomes the solid fill of the selected cells.
 */
public class FillDialog extends Dialog<Color> {

    /**
     * One command instance supplies the dialog's title and header texts and also performs the fill
     * itself.
     */
    private final ChangeBackgroundColor command = new ChangeBackgroundColor();
    private final ScellColorControlBuilder colors;
    private final IScellUiApi<Node> ui;

    public FillDialog(IScellUiApi<Node> ui) {
        this.ui = ui;
        colors = new ScellColorControlBuilder(ui.getContentManager().getWorkbook().getResolver());
        ColorPicker picker = colors.build(command);
        // The control must already sit in a scene with a window at this point, because the dialog
        // is owned by that window.
        initOwner(ui.getControl().getScene().getWindow());
        setTitle(command.getCommandInfo().getShortName().getDefaultLangText());
        setHeaderText(command.getCommandInfo().getFullName().getDefaultLangText());
        getDialogPane().setContent(picker);
        getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        // Only OK yields the picker's color; any other button gives null, which leaves the result
        // of showAndWait empty so fillSelection does nothing.
        setResultConverter(button -> button == ButtonType.OK ? picker.getValue() : null);
    }

    /** Fills the selection with the color chosen, as the toolbar's fill color command does. */
    public void fillSelection() {
        showAndWait().ifPresent(color -> command.execute(
                new CommandParameter<>(new CommandCustomParameter(() -> ui), colors.toColor(color))));
    }

    /** Opens the dialog on the control's requests: the toolbar's and the grid menu's. */
    public static void subscribe(IEventManager eventManager, ActionBus actionBus, IScellUiApi<Node> ui) {
        // A new dialog is built for each request, so no picker or pick is carried over from an
        // earlier opening.
        eventManager.subscribe(ShowFillDialogRequest.class, () -> new FillDialog(ui).fillSelection());
        actionBus.subscribeAsync(UIControlsMessage.SHOW_FILL_DIALOG, os -> new FillDialog(ui).fillSelection());
    }
}
