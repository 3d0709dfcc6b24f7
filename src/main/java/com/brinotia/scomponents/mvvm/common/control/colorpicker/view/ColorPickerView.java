/*
 * Binds a JavaFX ColorPicker to its view model in both directions. User changes go out as
 * ColorChangedEvent. SetColorRequest and ColorPickerBorderRequest from the view model come in and
 * set the value or the border. The settingValue flag lets the view model tell its own changes
 * apart from the user's.
 */
package com.brinotia.scomponents.mvvm.common.control.colorpicker.view;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.common.control.color.ColorUtils;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.ColorChangedEvent;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.ColorPickerBorderRequest;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.SetColorRequest;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.viewmodel.ColorPickerViewModel;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;

public class ColorPickerView extends NodeView<ColorPickerViewModel, ColorPicker> {

    /**
     * True only while a SetColorRequest is applied; the value listener copies it into the event's
     * skip field.
     */
    private boolean settingValue;

    public ColorPickerView(ColorPickerViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void initView() {
        EventManager2 eventManager = getViewModel().getEventManager();
        // The initial value is set before the listener is added, so it posts no ColorChangedEvent.
        getNode().setValue(ColorUtils.toColor(getViewModel().getColor()));
        // JavaFX change listeners run inside setValue on the same thread, so reading settingValue
        // here tells a requested change from a user one. A request for the current color fires no
        // change at all.
        getNode().valueProperty().addListener((o, oldValue, newValue) ->
                eventManager.post(new ColorChangedEvent(ColorUtils.toRgb(newValue), settingValue)));
        eventManager.subscribe(SetColorRequest.class, request -> {
            settingValue = true;
            // finally clears the flag even if setValue throws, so later user changes are not
            // marked skip.
            try {
                getNode().setValue(ColorUtils.toColor(request.color));
            } finally {
                settingValue = false;
            }
        });
        eventManager.subscribe(ColorPickerBorderRequest.class, request ->
                getNode().setBorder(request.visible && request.color != null
                        ? new Border(new BorderStroke(ColorUtils.toColor(request.color), BorderStrokeStyle.SOLID, CornerRadii.EMPTY, BorderWidths.DEFAULT))
                        : null));
    }

    @Override
    protected ColorPicker createRootNode() {
        ColorPicker picker = new ColorPicker();
        // The button style class makes the picker render as a button.
        picker.getStyleClass().add(ColorPicker.STYLE_CLASS_BUTTON);
        ColorPickerViewModel.Options options = getViewModel().getOptions();
        // A tooltip is added only for a non-empty title; options may be null.
        if (options != null && options.title != null && !options.title.isEmpty()) {
            picker.setTooltip(new Tooltip(options.title));
        }
        return picker;
    }
}
