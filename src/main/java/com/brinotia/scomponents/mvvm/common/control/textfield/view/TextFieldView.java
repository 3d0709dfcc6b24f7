/*
 * Binds a JavaFX TextField to a text field view model in both directions through the model's event
 * manager. Each text change is posted as TextChangedEvent, and the text of each TextSetEvent is
 * written into the node.
 */
package com.brinotia.scomponents.mvvm.common.control.textfield.view;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.common.control.textfield.event.TextChangedEvent;
import com.brinotia.scomponents.mvvm.common.control.textfield.event.TextSetEvent;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;

import javafx.scene.control.TextField;

public class TextFieldView extends NodeView<TextFieldViewModel, TextField> {
    public TextFieldView(TextFieldViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void initView() {
        getNode().textProperty().addListener((o, oldValue, newValue)
                -> getViewModel().getEventManager().post(new TextChangedEvent(newValue)));
        // Writing text here fires the listener above, so text set by the model is echoed back as
        // TextChangedEvent; setting text equal to the current text fires nothing.
        getViewModel().getEventManager().subscribe(TextSetEvent.class, event -> getNode().setText(event.getText()));
    }

    @Override
    public TextField createRootNode() {
        return new TextField();
    }
}
