/*
 * Builds the preloader's content: a logo image at the top, centred horizontally, and a progress
 * indicator along the bottom edge, both added to the given pane. It also creates two endless
 * animations that make the logo pulse in size and opacity together. The owning preloader calls
 * playFromStart and stop to run and halt the pulse. Sizes and positions derive from the
 * preloader's fixed 128 by 128 dimensions.
 */
package com.brinotia.scell.integration.spreadsheet;

import javafx.animation.FadeTransition;
import javafx.animation.ScaleTransition;
import javafx.scene.Node;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/**
 * Preloader skin class
 * <p>
 *     Includes:
 *     <li>Scell logotype in center</li>
 *     <li>Scell Indicator at bottom</li>
 * </p>
 */
public class SpreadsheetPreloaderSkin {

    public static final String INDICATOR_CSS = "scell-preloader-indicator";
    public static final String BACKGROUND_CSS = "scell-preloader-background";
    public static final String DEFAULT_LOGOTYPE_PATH = "icons/logotype_128.png";

    /**
     * Fraction of the preloader's side used for the logo: 0.7 × 128 = 89.6 px.
     */
    public static final double BACKGROUND_SIZE_COEFFICIENT = 0.7;
    /**
     * Fraction used for the indicator: 0.2 × 128 = 25.6 px.
     */
    public static final double INDICATOR_SIZE_COEFFICIENT = 0.2;
    /**
     * Lower bounds of the pulse: the logo shrinks to 85% scale and fades to 80% opacity, then
     * reverses back to full.
     */
    public static final double MIN_BACKGROUND_PULSATION_SCALING = 0.85;
    public static final double MIN_BACKGROUND_PULSATION_OPACITY = 0.8;

    private final SpreadsheetPreloader preloader;

    private final ScaleTransition scaleAnimation;
    private final FadeTransition fadeAnimation;
    private final ImageView background;
    private final ProgressIndicator indicator;

    public SpreadsheetPreloaderSkin(SpreadsheetPreloader preloader) {
        this.preloader = preloader;
        this.indicator = initIndicator();
        this.background = initBackgroundImage();

        // Background is added first so the indicator is drawn above it wherever they overlap.
        preloader.getChildren().addAll(background, indicator);

        // The animations are built only after background is assigned, because both transitions
        // take it as their target node.
        scaleAnimation = initScalePulsingAnimation();
        fadeAnimation = initFadePulsingAnimation();
    }

    /**
     * Starts logotype pulsing animation if was not previously launched.
     * Re-plays it if was launched and stopped by {@link SpreadsheetPreloaderSkin#stop()}
     *
     * @see javafx.animation.Animation#playFromStart()
     */
    public void playFromStart() {
        // Both animations have the same 2 s duration and restart together, so the scale and
        // opacity pulses stay in step.
        scaleAnimation.playFromStart();
        fadeAnimation.playFromStart();
    }

    /**
     * Starts (and if was stopped, continues) animation by logotype pulsing
     *
     * @see javafx.animation.Animation#play()
     */
    public void play() {
        scaleAnimation.play();
        fadeAnimation.play();
    }

    /**
     * Stops logotype pulsing animation
     *
     * @see javafx.animation.Animation#stop()
     */
    public void stop() {
        scaleAnimation.stop();
        fadeAnimation.stop();
    }

    private ScaleTransition initScalePulsingAnimation() {
        // Cycles 1 → 0.85 → 1 without end; with auto-reverse, each full shrink-and-grow takes 4 s.
        final ScaleTransition scaleTransition = new ScaleTransition(Duration.seconds(2), background);
        scaleTransition.setFromX(1);
        scaleTransition.setToX(MIN_BACKGROUND_PULSATION_SCALING);
        scaleTransition.setFromY(1);
        scaleTransition.setToY(MIN_BACKGROUND_PULSATION_SCALING);
        scaleTransition.setCycleCount(ScaleTransition.INDEFINITE);
        scaleTransition.setAutoReverse(true);

        return scaleTransition;
    }

    private FadeTransition initFadePulsingAnimation() {
        // Drives opacity, a property separate from the scale transition's, so both transitions can
        // animate the same node at once.
        final FadeTransition fadeTransition = new FadeTransition(Duration.seconds(2), background);
        fadeTransition.setFromValue(1.0);
        fadeTransition.setToValue(MIN_BACKGROUND_PULSATION_OPACITY);
        fadeTransition.setCycleCount(FadeTransition.INDEFINITE);
        fadeTransition.setAutoReverse(true);

        return fadeTransition;
    }

    private ImageView initBackgroundImage() {
        final ClassLoader loader = getClass().getClassLoader();
        // getResourceAsStream returns null if the logo is not on the classpath, and the Image
        // constructor then throws a NullPointerException.
        final Image backgroundImage = new Image(loader.getResourceAsStream(DEFAULT_LOGOTYPE_PATH));
        ImageView background = new ImageView(backgroundImage);
        background.getStyleClass().add(BACKGROUND_CSS);

        double backgroundWidth = getBackgroundWidth();
        double backgroundHeight = getBackgroundHeight();

        // Centres horizontally: (128 − 89.6) / 2 = 19.2; layoutY is left at 0, so the logo sits at
        // the top edge.
        background.setLayoutX((SpreadsheetPreloader.DEFAULT_WIDTH - backgroundWidth) / 2);
        // preserveRatio keeps its default of false, so the image is scaled to exactly 89.6 × 89.6.
        background.setFitHeight(backgroundHeight);
        background.setFitWidth(backgroundWidth);
        return background;
    }

    private double getBackgroundHeight() {
        double backgroundHeight = BACKGROUND_SIZE_COEFFICIENT * SpreadsheetPreloader.DEFAULT_HEIGHT;
        return backgroundHeight;
    }

    private double getBackgroundWidth() {
        double backgroundWidth = BACKGROUND_SIZE_COEFFICIENT * SpreadsheetPreloader.DEFAULT_WIDTH;
        return backgroundWidth;
    }

    private ProgressIndicator initIndicator() {
        ProgressIndicator indicator = new ProgressIndicator();
        indicator.getStyleClass().add(INDICATOR_CSS);

        double indicatorHeight = calcIndicatorHeight();
        // The max size caps the indicator at 25.6 × 25.6 when the pane lays it out.
        indicator.setMaxSize(calcIndicatorWidth(), indicatorHeight);
        // Aligns the indicator to the bottom edge: 128 − 25.6 = 102.4.
        indicator.setLayoutY(SpreadsheetPreloader.DEFAULT_HEIGHT - indicatorHeight);
        // Horizontal offset works out to 128 × 0.385 = 49.28.
        indicator.setLayoutX(SpreadsheetPreloader.DEFAULT_WIDTH * 0.385);
        return indicator;
    }

    private double calcIndicatorWidth() {
        double width = SpreadsheetPreloader.DEFAULT_WIDTH * INDICATOR_SIZE_COEFFICIENT;
        return width;
    }

    private double calcIndicatorHeight() {
        double height = SpreadsheetPreloader.DEFAULT_WIDTH * INDICATOR_SIZE_COEFFICIENT;
        return height;
    }
}
