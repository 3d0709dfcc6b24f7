/*
 * Binds a JavaFX CheckBox to a checkbox view model through the model's event manager. Selection
 * changes go out as CheckedByUserEvent, and incoming state and text events are applied to the
 * node.
 */
package com.brinotia.scomponents.mvvm.common.control.checkbox.view;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.common.control.checkbox.event.CheckBoxTextEvent;
import com.brinotia.scomponents.mvvm.common.control.checkbox.event.CheckedByUserEvent;
import com.brinotia.scomponents.mvvm.common.control.checkbox.event.CheckedStateEvent;
import com.brinotia.scomponents.mvvm.common.control.checkbox.model.CheckBoxViewModel;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import javafx.scene.control.CheckBox;

public class CheckBoxView extends NodeView<CheckBoxViewModel, CheckBox> {
    public CheckBoxView(CheckBoxViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void initView() {
        EventManager2 eventManager = getViewModel().getEventManager();
        // This fires for every selection change, including those made by setSelected below. A
        // state pushed by the model is therefore echoed back and keeps the model's checked field
        // in step. Setting the value the node already has fires nothing.
        getNode().selectedProperty().addListener((o, oldValue, newValue) -> eventManager.post(new CheckedByUserEvent(newValue)));
        eventManager.subscribe(CheckedStateEvent.class, event -> getNode().setSelected(event.isChecked()));
        eventManager.subscribe(CheckBoxTextEvent.class, event -> getNode().setText(event.getText()));
    }

    @Override
    protected CheckBox createRootNode() {
        return new CheckBox();
    }
}
