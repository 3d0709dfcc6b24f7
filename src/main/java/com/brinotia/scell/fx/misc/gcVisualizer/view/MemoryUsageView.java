/*
 * Displays heap usage as a progress bar with text laid over it, and shows a tooltip with heap
 * figures when the pointer is over the pane. The view model posts update events, and each event's
 * values are copied onto the controls inside Platform.runLater, so the controls change only on the
 * JavaFX application thread, whatever thread posts the event.
 */
package com.brinotia.scell.fx.misc.gcVisualizer.view;

import com.brinotia.scomponents.mvvm.NodeView;

import javafx.application.Platform;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;

public class MemoryUsageView extends NodeView<MemoryUsageViewModel, StackPane> {
    public MemoryUsageView() {
        super(new MemoryUsageViewModel());
    }

    @Override
    protected void initView() {
        ProgressBar progressBar = new ProgressBar();
        // Lifting the bar's maximum width lets the stack pane stretch it across the full pane
        // width instead of leaving it at its preferred width.
        progressBar.setMaxWidth(Double.MAX_VALUE);
        progressBar.getStyleClass().add("memory-progress-bar");
        Text text = new Text();

        Tooltip tooltip = new Tooltip();
        tooltip.setStyle("-fx-background-color: black; -fx-text-fill: white;");
        // The tooltip is installed on the root pane, so hovering over either the bar or the text
        // shows it.
        Tooltip.install(this.getNode(), tooltip);

        this.getViewModel().getEventManager().subscribe(MemoryUsageViewModel.MemoryUpdateEvent.class, data -> Platform.runLater(() -> {
            progressBar.setProgress(data.progress);
            text.setText(data.usageText);
            tooltip.setText(data.heapText);
        }));

        (this.getNode()).getChildren().addAll(progressBar, text);
    }

    @Override
    protected StackPane createRootNode() {
        return new StackPane();
    }
}
