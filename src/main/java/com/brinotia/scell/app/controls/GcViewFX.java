package com.brinotia.scell.app.controls;

import java.text.MessageFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;

/**
 * A UI control that can be added to an application to provide information about the memory usage and
 * garbage collection.
 * <p>
 * The rendered control consists of a progress bar to indicate the percentage of the current heap used
 * and a button to run garbage collection. When the mouse is hovered over the progress bar a tooltip
 * is shown as well with further details.
 * <p>
 * The progress bar and tooltip contents are updated once per second.
 */
public final class GcViewFX extends HBox
{
    /**
     * Delay between refreshes.
     */
    private static final int RECURRENCE_DELAY = 1; // seconds
    /**
     * A single thread is enough: each run only posts work to the FX thread.
     */
    private static final int NUM_THREADS = 1;
    private static final int SPACING = 5; // pixels

    // Text
    private static final String GC_BUTTON_TEXT = "GC";
    private static final String GC_TOOLTIP = "Run Garbage Collector";
    private static final String GC_SHORT_TEXT = "{0} of {1}M";
    private static final String GC_LONG_TEXT = "Total heap size\\: {0}M Used\\: {1}M";

    /**
     * Built and first filled in the constructor, so the figures show before the first scheduled
     * refresh.
     */
    private final MemoryProgressBar progressBar = new MemoryProgressBar();

    /**
     * Create memory monitor control.
     */
    public GcViewFX()
    {
        super(SPACING);

        setAlignment(Pos.CENTER_RIGHT);
        setStyle("-fx-border-color: white; -fx-border-width: 1px;");
        setPadding(new Insets(0));

        final Button gcBtn = createGcButton();
        getChildren().setAll(progressBar, gcBtn);

        gcBtn.setOnAction(this::onGcButtonAction);

        // Initial delay 0 gives an immediate refresh, then one every RECURRENCE_DELAY seconds
        // after the previous run ends.
        createScheduler().scheduleWithFixedDelay(
                this::refresh,
                0,
                RECURRENCE_DELAY,
                TimeUnit.SECONDS);
    }

    private static Button createGcButton()
    {
        final Button gcBtn = new Button();
        gcBtn.setPadding(new Insets(0));
        gcBtn.setText(GC_BUTTON_TEXT);
        gcBtn.setTooltip(new Tooltip(GC_TOOLTIP));
        gcBtn.setFocusTraversable(false);
        return gcBtn;
    }

    /**
     * Runs on the scheduler thread. The controls are changed only through Platform.runLater,
     * because JavaFX nodes belong to the FX thread.
     */
    private void refresh()
    {
        Platform.runLater(progressBar::refreshProgressBar);
    }

    /**
     * Called on the FX thread. The refresh it posts runs after this event, so it shows the heap
     * after System.gc() returns.
     */
    private void onGcButtonAction(ActionEvent event)
    {
        System.gc();
        refresh();
    }

    private static final class MemoryProgressBar extends StackPane
    {
        private final ProgressBar progBar;
        private final Text text;
        private final Tooltip tooltip;

        MemoryProgressBar()
        {
            progBar = new ProgressBar();
            text = new Text();
            tooltip = new Tooltip();

            progBar.setMaxWidth(Double.MAX_VALUE);
            progBar.getStyleClass().add("memory-progress-bar");
            getChildren().setAll(progBar, text);

            refreshProgressBar();

            tooltip.setStyle("-fx-background-color: black; -fx-text-fill: white;");
            Tooltip.install(this, tooltip);
        }

        /**
         * Example: total 512 MiB, free 128 MiB gives progress 0.75 and text "384 of 512M". Integer
         * division truncates to whole MiB. Passing strings keeps MessageFormat from adding locale
         * digit grouping such as "1,024".
         */
        void refreshProgressBar()
        {
            final Runtime runtime = Runtime.getRuntime();
            final long freeMem = runtime.freeMemory();
            final long totalMem = runtime.totalMemory();
            final String usedMem = Long.toString((totalMem - freeMem) / 1048576);
            final String totMem = Long.toString(totalMem / 1048576);

            progBar.setProgress(((double)totalMem - freeMem) / totalMem);
            text.setText(MessageFormat.format(GC_SHORT_TEXT, usedMem, totMem));
            tooltip.setText(MessageFormat.format(GC_LONG_TEXT, totMem, usedMem));
        }
    }
    /**
     * Create the scheduler used to initiate the refresh of
     * the control.
     *
     * @return The scheduled executor service used to refresh
     * the control.
     */
    private static ScheduledThreadPoolExecutor createScheduler()
    {
        final ScheduledThreadPoolExecutor scheduler =
                (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(
                        NUM_THREADS, // corePoolSize
                        (runnable) -> {
                            Thread thread = new Thread(runnable);
                            // Daemon threads do not keep the JVM alive after the FX application
                            // exits.
                            thread.setDaemon(true);
                            return thread;
                        });

        // After shutdown, pending delayed and periodic refreshes are dropped instead of run.
        scheduler.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        scheduler.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        return scheduler;
    }
}
