package com.brinotia.scell.common.fx;

import java.util.function.Function;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

/**
 * Repeats an action while a button is held: once at once, then after a pause every period, with a step
 * multiplier that grows the longer the button is held.
 */
public class SmoothTimeline {

    private static final Duration INITIAL_PAUSE = Duration.millis(400);
    private static final int TICKS_PER_SPEEDUP = 10;
    private static final int[] MULTIPLIERS = {1, 2, 5, 10};

    private Timeline timeline;
    private int ticks;

    /**
     * @param periodMillis time between repetitions after the initial pause
     * @param action       creates the handler for a step multiplier
     */
    public void start(int periodMillis, Function<Integer, EventHandler<ActionEvent>> action) {
        stop();
        ticks = 0;
        action.apply(MULTIPLIERS[0]).handle(new ActionEvent());

        Timeline repeat = new Timeline(new KeyFrame(Duration.millis(periodMillis), e -> {
            int level = Math.min(ticks++ / TICKS_PER_SPEEDUP, MULTIPLIERS.length - 1);
            action.apply(MULTIPLIERS[level]).handle(e);
        }));
        repeat.setCycleCount(Animation.INDEFINITE);

        timeline = new Timeline(new KeyFrame(INITIAL_PAUSE, e -> {
            if (timeline != null) {
                timeline = repeat;
                repeat.play();
            }
        }));
        timeline.play();
    }

    public void stop() {
        if (timeline != null) {
            timeline.stop();
            timeline = null;
        }
    }

    public boolean isRunning() {
        return timeline != null;
    }
}
