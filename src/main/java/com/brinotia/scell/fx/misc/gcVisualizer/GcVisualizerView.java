/*
 * Drives a MemoryUsageView. A timeline that ticks once a second posts a refresh event to the view
 * model's event manager, and it plays only while the node is in a scene and stops when the node is
 * removed. A double primary click requests a collection and refreshes at once, without waiting for
 * the next tick.
 */
package com.brinotia.scell.fx.misc.gcVisualizer;

import com.brinotia.scell.fx.misc.gcVisualizer.view.MemoryUsageView;
import com.brinotia.scell.fx.misc.gcVisualizer.view.MemoryUsageViewModel;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

/**
 * Memory indicator of the status bar: refreshes the heap usage every second while it is shown; a double click
 * asks the JVM to collect garbage.
 */
public class GcVisualizerView {

    private static final Duration REFRESH_PERIOD = Duration.seconds(1);

    private final MemoryUsageView usageView = new MemoryUsageView();
    private final Timeline timeline;

    public GcVisualizerView() {
        timeline = new Timeline(new KeyFrame(REFRESH_PERIOD, e -> refresh()));
        timeline.setCycleCount(Animation.INDEFINITE);

        StackPane node = usageView.getNode();
        // Starting and stopping with the scene keeps a detached indicator from ticking on, and the
        // refresh on attach shows a value at once.
        node.sceneProperty().addListener((o, oldScene, newScene) -> {
            if (newScene != null) {
                refresh();
                timeline.play();
            } else {
                timeline.stop();
            }
        });
        node.setOnMouseClicked(e -> {
            if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2) {
                // System.gc is only a request; the refresh shows whatever the JVM has freed by
                // then.
                System.gc();
                refresh();
            }
        });
    }

    private void refresh() {
        usageView.getViewModel().getEventManager().post(new MemoryUsageViewModel.RefreshEvent());
    }

    public StackPane getNode() {
        return usageView.getNode();
    }
}
