/*
 * Supplies a fixed palette of named colors, each created once when the class is initialized and
 * handed out by a matching accessor. Every entry uses the three-argument ArgbColor constructor, so
 * all of them have alpha 255. ArgbColor keeps its value in a final int and has no setters, so one
 * shared instance can be returned to every caller and to every instance of this class. Repeated
 * calls to one accessor return the same object, not a new copy.
 */
package com.brinotia.scomponents.api.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColorConstants;

public class ColorConstants implements IColorConstants {


    /**
     * Every entry has to keep each channel within 0..255, because the ArgbColor constructor throws
     * an AssertionError otherwise, and an error here stops the class from initializing at all.
     * Light, plain and dark variants are grouped by hue, and the gray group adds silver and dim
     * gray.
     */
    private static final IColor
            lightRedColor = new ArgbColor(255, 114, 118),
            redColor = new ArgbColor(255, 0, 0),
            darkRedColor = new ArgbColor(139, 0, 0),

            lightGreenColor = new ArgbColor(144, 238, 144),
            greenColor = new ArgbColor(0, 255, 0),
            darkGreenColor = new ArgbColor(0, 100, 0),

            lightBlueColor = new ArgbColor(173, 216, 230),
            blueColor = new ArgbColor(0, 0, 255),
            darkBlueColor = new ArgbColor(0, 0, 139),

            lightYellowColor = new ArgbColor(255, 255, 224),
            yellowColor = new ArgbColor(255, 255, 0),
            darkYellowColor = new ArgbColor(153, 153, 0),

            whiteColor = new ArgbColor(255, 255, 255),
            snowWhiteColor = new ArgbColor(255, 250, 250),
            ghostWhiteColor = new ArgbColor(248, 248, 255),

            blackColor = new ArgbColor(0, 0, 0),

            lightBrownColor = new ArgbColor(196, 164, 132),
            brownColor = new ArgbColor(165, 42, 42),
            darkBrownColor = new ArgbColor(78, 53, 36),

            lightGrayColor = new ArgbColor(211, 211, 211),
            silverColor = new ArgbColor(192, 192, 192),
            darkGrayColor = new ArgbColor(169, 169, 169),
            grayColor = new ArgbColor(128, 128, 128),
            dimGrayColor = new ArgbColor(105, 105, 105);

    /**
     * Each accessor returns its static field without copying, so identity comparison between two
     * results of the same accessor holds.
     */
    @Override
    public IColor lightRed() {
        return lightRedColor;
    }

    @Override
    public IColor red() {
        return redColor;
    }

    @Override
    public IColor darkRed() {
        return darkRedColor;
    }

    @Override
    public IColor lightGreen() {
        return lightGreenColor;
    }

    @Override
    public IColor green() {
        return greenColor;
    }

    @Override
    public IColor darkGreen() {
        return darkGreenColor;
    }

    @Override
    public IColor lightBrown() {
        return lightBrownColor;
    }

    @Override
    public IColor brown() {
        return brownColor;
    }

    @Override
    public IColor darkBrown() {
        return darkBrownColor;
    }

    @Override
    public IColor lightBlue() {
        return lightBlueColor;
    }

    @Override
    public IColor blue() {
        return blueColor;
    }

    @Override
    public IColor darkBlue() {
        return darkBlueColor;
    }

    @Override
    public IColor lightYellow() {
        return lightYellowColor;
    }

    @Override
    public IColor yellow() {
        return yellowColor;
    }

    @Override
    public IColor darkYellow() {
        return darkYellowColor;
    }

    @Override
    public IColor white() {
        return whiteColor;
    }

    @Override
    public IColor snowWhite() {
        return snowWhiteColor;
    }

    @Override
    public IColor ghostWhite() {
        return ghostWhiteColor;
    }

    @Override
    public IColor lightGray() {
        return lightGrayColor;
    }

    @Override
    public IColor silver() {
        return silverColor;
    }

    @Override
    public IColor darkGray() {
        return darkGrayColor;
    }

    @Override
    public IColor gray() {
        return grayColor;
    }

    @Override
    public IColor dimGray() {
        return dimGrayColor;
    }

    @Override
    public IColor black() {
        return blackColor;
    }

}
