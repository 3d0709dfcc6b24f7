/*
 * Computes line segments for text underline and strikethrough from a font size, thickness and
 * offsets. Line width is always thickness divided by 24, and the underline's depth below
 * indentHeight is that width times a factor chosen by the truncated font size.
 */
package com.brinotia.scell.integration.utils;

import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.geometry.LineSegment;

import java.util.ArrayList;
import java.util.List;

public class DrawLineUtils {

    private static final double UNDERLINE_THICKNESS_TO_FONT_SIZE_PROPORTION = 24d;
    private static final double STRIKETHROUGH_BASELINE_Y_POSITION_MULTIPLIER = 5.5d;

    private DrawLineUtils() {}

    /**
     * Returns a one-element list whose segment gets indentHeight + intent as its first argument
     * and indentWidth and indentWidth + width as its ends; e.g. thickness 24 and font size 12 give
     * width 1 and indentHeight + 3.
     */
    public static List<LineSegment> createUnderlines(double fontSize, double width, double thickness, double indentWidth, double indentHeight) {
        List<LineSegment> list = new ArrayList<>();
        LineSegment underLine;
        double lineWidth = thickness(thickness);
        underLine =  LineSegment.create(indentHeight + intent(fontSize, indentHeight, thickness), indentWidth, indentWidth + width, lineWidth);
        list.add(underLine);
        return list;
    }

    private static double doubleIntent(Font font, double indentHeight, double thickness) {
        double indentValue = intent(font.getSize(), indentHeight, thickness);

        switch ((int) font.getSize()) {
            case 1:
                return indentValue * (thickness < indentHeight ? 2 : 1.6);
            case 2:
                return indentValue * (thickness < indentHeight ? 2 : 1.6);
            default:
                return indentValue * 2.4;
        }
    }

    private static double intent(double fontSize, double indentHeight, double thickness) {
        double lineWidth = thickness(thickness);

        // Only sizes truncating to 2 or 4 get a larger factor, and only when thickness is below
        // indentHeight; e.g. font 2.7, thickness 12, indentHeight 20 gives 0.5 * 4 = 2.
        switch ((int) fontSize) {
            case 1:
                return lineWidth * (thickness < indentHeight ? 3 : 3);
            case 2:
                return lineWidth * (thickness < indentHeight ? 4 : 3);
            case 4:
                return lineWidth * (thickness < indentHeight ? 4.5 : 3);
            default:
                return lineWidth * 3;
        }
    }

    public static LineSegment createStrike(double width, double thickness, double indentWidth, double indentHeight) {
        double lineWidth = thickness(thickness);
        return LineSegment.create(centralize(indentHeight, thickness), indentWidth, indentWidth + width, lineWidth);
    }

    private static double centralize(double indentHeight, double thickness) {
        // Lifts the strike above indentHeight by thickness / 5.5, e.g. thickness 11 moves it up by
        // 2.
        return indentHeight - thickness / STRIKETHROUGH_BASELINE_Y_POSITION_MULTIPLIER;
    }

    private static double thickness(double thickness) {
        return thickness / UNDERLINE_THICKNESS_TO_FONT_SIZE_PROPORTION;
    }
}
