/*
 * Converts between the library's ARGB colours and gradient stops and JavaFX Color and Stop values,
 * without caching.
 */
package com.brinotia.scell.integration.utils;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.render.GradientStop;

import javafx.scene.paint.Color;
import javafx.scene.paint.Stop;

public class FXColorUtils {

    /**
     * The result keeps the input's order and length; an empty input gives an empty array.
     */
    public static Stop[] jtpGradientStopsArray2fxStopsArray(GradientStop[] gradientStops){
        Stop[] resultFxStops = new Stop[gradientStops.length];
        for (int i = 0; i < gradientStops.length; i++) {
            resultFxStops[i] = jtpGradientStop2fxStop(gradientStops[i]);
        }
        return resultFxStops;
    }

    public static Stop jtpGradientStop2fxStop(GradientStop gradientStop){
        Color color = jtpColor2fxColor(gradientStop.getColor());
        return new Stop(gradientStop.getPosition(), color);
    }

    /**
     * Channels are truncated after scaling, e.g. red 0.999 gives 254, so a round trip through
     * jtpColor2fxColor can drift by one step.
     */
    public static ARGB fxColor2jtpColor(Color fxColor) {
        return ARGB.create(
                (int) (fxColor.getOpacity() * 255),
                (int) (fxColor.getRed() * 255),
                (int) (fxColor.getGreen() * 255),
                (int) (fxColor.getBlue() * 255)
        );
    }

    public static Color jtpColor2fxColor(ARGB jtpColor) {
        return Color.rgb(jtpColor.getR(), jtpColor.getG(), jtpColor.getB(), jtpColor.getA() / 255d);
    }
}
