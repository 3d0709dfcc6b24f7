package com.brinotia.scell.integration.spreadsheet;

import javafx.animation.FadeTransition;
import javafx.scene.Node;
import javafx.scene.layout.Background;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

/**
 * Spreadsheet's preloader shortcut
 * <p>
 *     Can be used to temporarily show in place of actual spreadsheet during controls re-creation.
 *     Manages fade-in and fade-out animations
 * </p>
 */
public class SpreadsheetPreloader extends Pane {

    private static final Duration FADE_ANIMATION_DURATION = Duration.seconds(1);
    private static final String PRELOADER_CSS = "scell-preloader";

    public static final double DEFAULT_WIDTH = 128;
    public static final double DEFAULT_HEIGHT = 128;

    private final SpreadsheetPreloaderSkin skin;
    /**
     * Lowest opacity the covered node fades down to in start, and the value it fades back up from
     * in end.
     */
    private final double startOpacity;

    /**
     * Creates a new instance with given opacity to use for lowest for elements appearance
     */
    public SpreadsheetPreloader(double startOpacity) {
        this.startOpacity = startOpacity;
        getStyleClass().add(PRELOADER_CSS);
        setBackground(Background.EMPTY);
        setFocusTraversable(false);
        // Min, pref and max are all 128 so parents cannot resize the pane; the skin positions its
        // children against these constants.
        setMinSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setPrefSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setMaxSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

        // Created last because the skin adds its children to this pane.
        this.skin = new SpreadsheetPreloaderSkin(this);
    }

    /**
     * Runs preloader animations.
     * Fades previous elements out, fade preloader in
     */
    public void start(Node node) {
        startNodeDisappear(node);
        startPreloaderAppearing();
    }

    private void startPreloaderAppearing() {
        // Opacity is reset before becoming visible so no fully opaque frame shows before the
        // fade-in begins.
        setOpacity(0);
        setVisible(true);
        playAnimation();

        FadeTransition transition = new FadeTransition(FADE_ANIMATION_DURATION, this);
        transition.setFromValue(0);
        transition.setToValue(1.0);
        transition.play();
    }

    private void startNodeAppearing(Node node) {
        if (node == null) {
            return;
        }
        node.setOpacity(startOpacity);
        // Undoes the disabling done in startNodeDisappear.
        node.setDisable(false);
        FadeTransition transition = new FadeTransition(FADE_ANIMATION_DURATION, node);
        transition.setFromValue(startOpacity);
        transition.setToValue(1.0);
        transition.play();
    }

    private void startPreloaderDisappearing() {
        FadeTransition transition = new FadeTransition(FADE_ANIMATION_DURATION, this);
        transition.setFromValue(1.0);
        transition.setToValue(0);
        transition.play();
        // Visibility is dropped and pulsing stopped only once the one-second fade-out ends, so the
        // preloader stays shown throughout the fade.
        transition.setOnFinished(event -> {
            setVisible(false);
            stopAnimation();
        });
    }

    private void startNodeDisappear(Node node) {
        if (node == null) {
            return;
        }
        node.setOpacity(1.0);
        // todo research setFocusTraversable,setDisable,setMouseTransparent - what influence
        node.setDisable(true);
        FadeTransition transition = new FadeTransition(FADE_ANIMATION_DURATION, node);
        transition.setFromValue(1.0);
        transition.setToValue(startOpacity);
        transition.play();
    }

    /**
     * Runs animation that:
     * <li> disappears preloader with fade-out</li>
     * <li> returns previous element by fade-in</li>
     */
    public void end(Node node) {
        startNodeAppearing(node);
        startPreloaderDisappearing();
    }

    /**
     * Start indicator and logotype animation
     *
     * @see com.brinotia.scell.integration.spreadsheet.SpreadsheetPreloaderSkin#playFromStart()
     */
    public void playAnimation() {
        skin.playFromStart();
    }

    /**
     * Stops indicator and logotype animation
     *
     * @see com.brinotia.scell.integration.spreadsheet.SpreadsheetPreloaderSkin#stop()
     */
    public void stopAnimation() {
        skin.stop();
    }
}
