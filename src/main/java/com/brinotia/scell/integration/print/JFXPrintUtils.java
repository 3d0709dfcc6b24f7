/*
 * Maps the print settings' paper size, orientation and page range onto JavaFX printing types, and
 * renders a region to an image enlarged by a scale factor for sharper output.
 */
package com.brinotia.scell.integration.print;

import com.brinotia.scomponents.services.model.printing.PageSize;
import com.brinotia.scomponents.services.model.printing.PrintPageRange;

import javafx.print.PageOrientation;
import javafx.print.PageRange;
import javafx.print.Paper;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Region;
import javafx.scene.transform.Transform;

public class JFXPrintUtils {

    /**
     * Default enlargement for snapshots; a region 100 wide and 50 high becomes a 400 by 200 pixel
     * image.
     */
    public static final double PRINT_QUALITY_SCALE = 4;

    private JFXPrintUtils() {
    }

    /**
     * A3 and A5 map to the matching JavaFX papers; every other size, custom ones included, falls
     * back to A4.
     */
    public static Paper toFxPaperSize(PageSize size) {
        return size == PageSize.A3
                ? Paper.A3
                : size == PageSize.A5
                ? Paper.A5
                : Paper.A4;
    }

    public static PageRange toFxPageRange(PrintPageRange range) {
        return new PageRange(range.getStartPage(), range.getEndPage());
    }

    /**
     * Only LANDSCAPE maps to landscape; every other value, null included, gives portrait.
     */
    public static PageOrientation toFxPageOrientation(com.brinotia.scomponents.services.model.printing.PageOrientation orientation) {
        return orientation == com.brinotia.scomponents.services.model.printing.PageOrientation.LANDSCAPE
                ? PageOrientation.LANDSCAPE
                : PageOrientation.PORTRAIT;
    }

    public static WritableImage snapshot(Region region) {
        return snapshot(region, PRINT_QUALITY_SCALE);
    }

    /**
     * The image size is the region's minimum width and height, not its current size, times the
     * scale, rounded to the nearest integer; the matching scale transform makes the content fill
     * it. For example, scale 4 and a minimum size of 210.2 by 297 give 841 by 1188 pixels.
     */
    public static WritableImage snapshot(Region region, double scale) {
        WritableImage image = new WritableImage((int) Math.rint(scale * region.getMinWidth()),
                (int) Math.rint(scale * region.getMinHeight()));
        SnapshotParameters params = new SnapshotParameters();
        params.setTransform(Transform.scale(scale, scale));
        return region.snapshot(params, image);
    }

}
