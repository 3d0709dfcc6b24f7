/*
 * Builds a JavaFX Button from an InputViewModel. createRootNode applies the view model's options
 * as the starting text, tooltip, padding and focus setting. initView subscribes to the view
 * model's event manager so that later text and secondary-text events update the same button. Each
 * click is sent back through that manager as a ResetEvent.
 */
package com.brinotia.scomponents.mvvm.common.control.button;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.common.InputViewModel;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;

public class ButtonView extends NodeView<InputViewModel, Button> {
    ///region INIT

    /**
     * Constructor
     * @param viewModel View model instance reference
     */
    public ButtonView(InputViewModel viewModel) {
        super(viewModel);
    }

    ///endregion
    ///region OVERRIDED

    /**
     * Override. Init view content.
     */
    @Override
    protected void initView() {
        EventManager2 eventManager = getViewModel().getEventManager();

        //Text
        eventManager.subscribe(InputViewModel.TextEvent.class, text -> {
            getNode().setText(text.message);
        });

        //Tooltip
        eventManager.subscribe(InputViewModel.SecondaryTextEvent.class, help -> {
            getNode().setTooltip(new Tooltip(help.text));
        });

        //Fire ResetEvent on button action
        getNode().setOnAction(event -> {
            // Posts the event class itself rather than an instance, so subscribers to ResetEvent
            // receive no payload from the button.
            eventManager.post(InputViewModel.ResetEvent.class);
        });
    }

    /**
     * Override. Create node.
     */
    @Override
    protected Button createRootNode() {
        Button result = new Button();

        InputViewModel.InputOptions options = getViewModel().getOptions();

        // With null options the button starts with no text, no tooltip and default padding.
        if (options != null) {
            //init style from options
            if (options.title != null && !options.title.isEmpty()) {
                result.setText(options.title);
            }

            if (options.message != null && !options.message.isEmpty()) {
                result.setTooltip(new Tooltip(options.message));
            }

            // The width option becomes equal padding on all four sides; for example, 4.0 gives
            // Insets of 4 on top, right, bottom and left. Zero is applied and negative values are
            // skipped.
            if (options.width != null && options.width >= 0.0) {
                result.setPadding(new Insets(options.width.doubleValue()));
            }

            // The multiline flag decides whether Tab traversal can move keyboard focus onto the
            // button.
            result.setFocusTraversable(options.multiline);
        }

        return result;
    }

    /// endregion
}
