/*
 * A JavaFX path that acts as the text caret and blinks by switching its visibility on a repeating
 * one-second timeline. It is shown at 0 s and hidden at 0.5 s. setAnimating starts or stops the
 * blinking, which also stops when the node leaves its scene.
 */
package com.brinotia.scell.integration.input;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.shape.Path;
import javafx.util.Duration;

/**
 * Caret indicator.
 */
public class JFXCaret extends Path {
    /**
     * Blinking animation of the caret.
     */
    private final Timeline caretTimeline = new Timeline();

    /**
     * Constructor.
     */
    public JFXCaret() {
        // -1 is Timeline.INDEFINITE, so the cycle repeats until it is stopped.
        caretTimeline.setCycleCount(-1);
        caretTimeline.getKeyFrames().addAll(
                new KeyFrame(Duration.ZERO, event -> setVisible(true)),
                new KeyFrame(Duration.seconds(0.5), event -> setVisible(false)),
                new KeyFrame(Duration.seconds(1))
        );
        sceneProperty().addListener((observableValue, oldScene, newScene) -> {
            // Only removal from a scene stops the blinking; moving to another scene keeps it
            // running.
            if (oldScene != null && newScene == null) {
                caretTimeline.stop();
            }
        });
    }

    /**
     * Sets animating mode for the caret indicator.
     * @param animating Animating mode.
     */
    public void setAnimating(boolean animating) {
        if (animating) {
            caretTimeline.playFromStart();
        } else {
            caretTimeline.stop();
            // Stopping alone would leave whatever visibility the last frame set, so the caret is
            // hidden explicitly.
            setVisible(false);
        }
    }
}
