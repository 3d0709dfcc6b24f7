/*
 * Checks that rotated text is drawn inside its own cell. darkPixels builds a sample sheet with
 * "Hello" in B2, sets B2's rotation and alignments, prerenders A1:D3 into RenderData and draws it
 * on a 400 by 200 vector text tile. It then snapshots the tile and counts the dark pixels inside
 * and outside B2's pixel rectangle. One test needs each rotation to leave some ink inside B2 at
 * the default row height. The other needs centred text in an 80-high row to leave none outside.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.device.vector.FxNodesPool;
import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.init.ModelDefaults;
import com.brinotia.scell.prerender.context.RenderContext;
import com.brinotia.scell.prerender.data.model.RenderOptions;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.render.DimensionConverter;

import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.image.PixelReader;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Rotated text as the grid's tiles draw it: in its own cell, in the size it was laid out in. */
class RotatedTextDrawingTest {
    /** The rotations of the toolbar's Text rotation items, as xlsx stores them. */
    private static final double[] ROTATIONS = {45, 135, 90, 180, 255};

    /** The dark pixels drawn inside and outside cell B2, whose text has the rotation and alignments. */
    private static int[] darkPixels(double rotation, HorizontalAlignment horizontal, VerticalAlignment vertical,
                                    double rowHeight) throws Exception {
        Sheet3 sheet = SampleStyles.sampleSheet();
        // Row 2 gets the requested height before rendering. The same height is used below for the
        // cell's bottom edge.
        sheet.setRowHeight(2, rowHeight, true);
        sheet.setCellValue(PointAddress.pointFromA1String("B2"), SampleStyles.stringCellFrom("Hello"));
        // B2 keeps the sheet's default style except for its alignments, which carry the horizontal
        // and vertical alignment and the rotation.
        sheet.getStorages().getStyleStorage().setStyle(Address.fromA1String("B2"),
                sheet.getDefaultStyle().withAlignments(new Alignments(horizontal, vertical, false, 0, rotation)));
        // The painted area A1:D3 covers the cells around B2, so text spilling out of B2 would add
        // to the outside count.
        RenderData data = RenderContext.paintArea(sheet, Address.fromA1String("A1:D3"), ModelDefaults.getInstance(),
                new RenderOptions(false, false, true, false), ARGB.VERY_LIGHT_GREY, 1);
        DimensionConverter px = DocumentHolder.getDimensionConverter();
        // B2's rectangle starts after row 1 and column 1 in pixels, so the count assumes the tile
        // is drawn from A1 at its origin. For example, if row 1 converts to 20 px and column 1 to
        // 64 px, B2 spans x 64 to 64 plus column 2's width, and y 20 to 20 plus the row height.
        double top = px.convert(sheet.getRowHeight(1, 1));
        double left = px.convert(sheet.getColumnWidth(1, 1));
        double bottom = top + px.convert(rowHeight);
        double right = left + px.convert(sheet.getColumnWidth(2, 2));
        return ScellStartTest.onFx(() -> {
            // The tile is built and drawn on the FX thread.
            VectorTextCanvasBackgroundPaneRenderer tile = new VectorTextCanvasBackgroundPaneRenderer(new FxNodesPool());
            tile.redraw(data, 400, 200);
            Group root = new Group(tile);
            // Putting the group in a scene gives snapshot a scene to lay the nodes out and style
            // them in. The Scene object itself is not kept.
            new Scene(root, 400, 200);
            PixelReader pixels = root.snapshot(null, null).getPixelReader();
            // dark[0] counts pixels inside B2 and dark[1] counts pixels everywhere else in the 400
            // by 200 image.
            int[] dark = new int[2];
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 400; x++) {
                    if (pixels.getColor(x, y).getBrightness() < 0.5) {
                        // The bounds are half-open: a pixel at x equal to right or y equal to
                        // bottom counts as outside.
                        dark[x >= left && x < right && y >= top && y < bottom ? 0 : 1]++;
                    }
                }
            }
            return dark;
        });
    }

    @Test
    void eachRotationShowsInItsCellAtDefaultHeight() throws Exception {
        // resolver is called before any rendering. Its return value is not used.
        ScellStartTest.resolver();
        for (double rotation : ROTATIONS) {
            // More than 10 dark pixels inside B2 counts as the text being visible, without fixing
            // an exact pixel count.
            assertTrue(darkPixels(rotation, HorizontalAlignment.GENERAL, VerticalAlignment.BOTTOM, 15)[0] > 10,
                    "rotation " + rotation);
        }
    }

    @Test
    void centredRotatedTextStaysInsideItsCell() throws Exception {
        ScellStartTest.resolver();
        for (double rotation : ROTATIONS) {
            // At row height 80 the cell is tall enough for centred rotated text, and any dark
            // pixel outside B2 fails the rotation being checked.
            int[] dark = darkPixels(rotation, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, 80);
            assertTrue(dark[0] > 10, "rotation " + rotation);
            assertEquals(0, dark[1], "rotation " + rotation);
        }
    }
}
