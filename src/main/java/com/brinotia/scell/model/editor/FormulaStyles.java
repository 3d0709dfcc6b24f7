package com.brinotia.scell.model.editor;

import com.brinotia.scomponents.helper.ARGB;

/**
 * The colors of the references of a formula being edited: the n-th reference and the n-th highlight
 * area on the grid share a color.
 */
public final class FormulaStyles {
    private static final int[][] PALETTE = {
            {95, 140, 237}, {235, 94, 96}, {141, 97, 194}, {45, 150, 57},
            {191, 76, 145}, {227, 130, 34}, {55, 127, 158}
    };

    private FormulaStyles() {
    }

    public static ARGB getHighlightColor(int index) {
        // floorMod wraps any index into the seven colors: 7 gives the first again, and -1 gives
        // the last.
        int[] rgb = PALETTE[Math.floorMod(index, PALETTE.length)];
        return ARGB.create(255, rgb[0], rgb[1], rgb[2]);
    }
}
