/*
 * JavaFX view of a toggle button that keeps its node in step with ToggleButtonViewModel through
 * the view model's event manager. createRootNode builds the button from the options. initView
 * wires the node's selected property to post ToggleChangedEvent, and subscribes handlers that
 * apply SetValueRequest and BorderRequest to the node. The settingValue flag, shared between the
 * request handler and the listener, tells which selection changes came from the view model.
 */
package com.brinotia.scomponents.mvvm.common.control.togglebutton;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.common.control.color.ColorUtils;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;

public class ToggleButtonView extends NodeView<ToggleButtonViewModel, ToggleButton> {

    /**
     * True only while a SetValueRequest is being applied; JavaFX property listeners run
     * synchronously inside setSelected, so the listener sees it and marks that change as skip.
     */
    private boolean settingValue;

    public ToggleButtonView(ToggleButtonViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void initView() {
        EventManager2 eventManager = getViewModel().getEventManager();
        // Fully qualified because javafx.scene.control.ToggleButton is imported under the same
        // simple name.
        getNode().selectedProperty().addListener((o, oldValue, newValue) ->
                eventManager.post(new com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButton.Events.ToggleChangedEvent(newValue, settingValue)));
        eventManager.subscribe(com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButton.Events.SetValueRequest.class, request -> {
            settingValue = true;
            try {
                getNode().setSelected(request.value);
            } finally {
                settingValue = false;
            }
        });
        // A null border removes any border, both when the request hides it and when it gives no
        // color.
        eventManager.subscribe(com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButton.Events.BorderRequest.class, request ->
                getNode().setBorder(request.visible && request.color != null
                        ? new Border(new BorderStroke(ColorUtils.toColor(request.color), BorderStrokeStyle.SOLID, CornerRadii.EMPTY, BorderWidths.DEFAULT))
                        : null));
    }

    @Override
    protected ToggleButton createRootNode() {
        ToggleButton button = new ToggleButton();
        ToggleButtonOptions options = getViewModel().getOptions();
        // Options may be null; the button is then created without text or tooltip.
        if (options != null) {
            button.setText(options.title);
            if (options.tooltip != null && !options.tooltip.isEmpty()) {
                button.setTooltip(new Tooltip(options.tooltip));
            }
        }
        return button;
    }
}
