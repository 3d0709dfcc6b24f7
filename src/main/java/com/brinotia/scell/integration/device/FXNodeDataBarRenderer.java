/*
 * Draws each data bar as a JavaFX Rectangle added to a shared node list, coloured with the fill's
 * pattern color. Bounds are converted to pixels through the document's DimensionConverter, which
 * is taken at construction. When animation is on and the fill enables it, a Timeline grows the bar
 * from zero width, either in place or sliding from startX to x. clear empties the whole node list.
 */
package com.brinotia.scell.integration.device;

import com.brinotia.scell.integration.utils.FXColorUtils;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.svg.IDataBarRenderer;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.render.DataBarInfo;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.FillOptions;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

public class FXNodeDataBarRenderer implements IDataBarRenderer {

    /**
     * Seconds per unit of the FillOptions angle; the product is clamped below by
     * DATA_BAR_MIN_APPEARING_DURATION.
     */
    private static final double DATA_BAR_APPEARING_DURATION = 0.25;
    private static final double DATA_BAR_MIN_APPEARING_DURATION = 0.0625;

    private final ObservableList<Node> parentGroup;
    private final DimensionConverter converter;
    private final boolean withAnimation;

    public FXNodeDataBarRenderer(final ObservableList<Node> parentGroup) {
        this(parentGroup, true);
    }

    public FXNodeDataBarRenderer(final ObservableList<Node> parentGroup, final boolean withAnimation) {
        this.parentGroup = parentGroup;
        this.withAnimation = withAnimation;
        // Read once here and reused for every render call.
        converter = DocumentHolder.getDimensionConverter();
    }

    @Override
    public void render(DataBarInfo item) {
        final FillOptions fillOptions = item.getFillOptions();
        // Throws ClassCastException when the fill is any other type; only its pattern color is
        // used.
        final PatternStyleFill patternStyleFill = (PatternStyleFill) fillOptions.getFill();
        final AreaBounds areaBounds = item.getAreaBounds();

        final double x = areaBounds.getX().convert(converter);
        final double startX = areaBounds.getStartX().convert(converter);
        final double y = areaBounds.getY().convert(converter);
        final double width = areaBounds.getWidth(converter, DimensionType.PIXELS);
        final double height = areaBounds.getHeight(converter, DimensionType.PIXELS);

        // A zero or negative size adds no node.
        if(width <= 0 || height <= 0)
            return;

        final Rectangle rectangle = new Rectangle(x, y, width, height);
        rectangle.setFill(FXColorUtils.jtpColor2fxColor(patternStyleFill.getPatternColor()));
        // The animation is set up before the node joins the group. When animation is skipped, the
        // rectangle keeps its final size and position.
        animate(fillOptions, rectangle, width, x, startX);
        parentGroup.add(rectangle);
    }

    private void animate(FillOptions fillOptions, Rectangle rectangle, double width, double x, double startX) {
        if(!withAnimation || !fillOptions.isEnabled())
            return;

        final Timeline timeline = new Timeline();
        final KeyFrame keyFrame;

        // Example: an angle of 2 gives 0.5 s, while an angle of 0.1 gives 0.025 s, which is raised
        // to the 0.0625 s minimum.
        double duration = fillOptions.getAngle() * DATA_BAR_APPEARING_DURATION;
        duration = Math.max(DATA_BAR_MIN_APPEARING_DURATION, duration);

        // With wrap set, only the width eases from 0 while x stays at its final value. The other
        // branch also animates x.
        if(fillOptions.isWrap()) {
            rectangle.setWidth(0);
            keyFrame = new KeyFrame(
                Duration.seconds(duration),
                new KeyValue(rectangle.widthProperty(), width, Interpolator.EASE_BOTH)
            );
        } else {
            // grows from startX towards the final x position
            rectangle.setWidth(0);
            rectangle.setX(startX);

            keyFrame = new KeyFrame(
                Duration.seconds(duration),
                new KeyValue(rectangle.widthProperty(), width, Interpolator.EASE_BOTH),
                new KeyValue(rectangle.xProperty(), x, Interpolator.EASE_BOTH)
            );
        }

        timeline.getKeyFrames().add(keyFrame);
        timeline.play();
    }

    @Override
    public void clear() {
        // Removes every node in the list passed to the constructor, not only the rectangles this
        // renderer added.
        parentGroup.clear();
    }

}
