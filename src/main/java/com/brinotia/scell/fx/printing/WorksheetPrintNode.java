/*
 * Draws one page of a print area onto its own canvas. redraw looks up the cell range of the page
 * in the print settings, has RenderContext build the render data for it, resizes the canvas and
 * the pane to the page size in output pixels, fills it white and replays the data through a vector
 * device whose renderers paint on the canvas. The size of the node follows the last page drawn.
 */
package com.brinotia.scell.fx.printing;

import com.brinotia.scell.integration.device.canvas.JFX2DCanvasShapeRenderer;
import com.brinotia.scell.integration.device.canvas.JFX2DCanvasTextRenderer;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.document.printing.PrintSettings;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.prerender.context.RenderContext;
import com.brinotia.scell.prerender.data.model.RenderOptions;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scell.prerender.drawing.RenderDataDrawer;
import com.brinotia.scell.svg.VectorDevice;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.render.DimensionConverter;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * One printed page of a worksheet: the cells of the page's area drawn on a canvas sized in the pixels of
 * {@link #getDimensionConverter()}.
 */
public class WorksheetPrintNode extends Pane {
    private final PrintSettings settings;
    private final Canvas canvas = new Canvas();

    public WorksheetPrintNode(PrintSettings settings) {
        this.settings = settings;
        getChildren().add(canvas);
    }

    /** The converter from points to the pixels of the output. */
    public DimensionConverter getDimensionConverter() {
        return DocumentHolder.getDimensionConverter();
    }

    /** Draws the page with the given number; an unknown page leaves the node empty. */
    public void redraw(Integer page) {
        // The canvas is cleared before the null check, so an unknown page leaves none of the
        // previous page behind.
        Address area = settings.getPages().get(page);
        GraphicsContext gc = canvas.getGraphicsContext2D();
        gc.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (area == null) {
            return;
        }
        DimensionConverter converter = getDimensionConverter();
        // Pixels per point; for a converter at 96 pixels per inch, one point is 96/72, about 1.333
        // pixels.
        double scale = converter.toPixels(1);
        RenderData data = RenderContext.paintArea(
                settings.getSheet(),
                area,
                FormatDefaults.getDefaults(),
                new RenderOptions(settings.isPrintGridLines(), false, true, false),
                ARGB.VERY_LIGHT_GREY,
                1 / scale);
        double width = pageWidth(area);
        double height = pageHeight(area);
        // Rounded up so no fractional pixel is lost: a page 500 points wide at 1.333 is 666.67
        // pixels and gets a canvas 667 pixels wide.
        canvas.setWidth(Math.ceil(width * scale));
        canvas.setHeight(Math.ceil(height * scale));
        // Min and preferred sizes follow the canvas, so a parent layout does not squeeze the page
        // smaller.
        setMinSize(canvas.getWidth(), canvas.getHeight());
        setPrefSize(canvas.getWidth(), canvas.getHeight());

        // save and restore keep the scale from adding up over later redraws of the same canvas.
        gc.save();
        gc.setFill(Color.WHITE);
        gc.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // the renderers draw in points; the canvas scales them to the output pixels
        gc.scale(scale, scale);
        new RenderDataDrawer(data).draw(new VectorDevice(
                ARGB.WHITE,
                new JFX2DCanvasTextRenderer(gc),
                new JFX2DCanvasShapeRenderer(gc, Color.WHITE),
                null));
        gc.restore();
    }

    private double pageWidth(Address area) {
        // The right column is inclusive, so one past it is passed as the end; columns 1 to 3
        // become the span 1 to 4. pageHeight does the same for rows.
        return settings.getSheet().getColumnsWidth(area.getLeft(), area.getRight() + 1);
    }

    private double pageHeight(Address area) {
        return settings.getSheet().getRowsHeight(area.getTop(), area.getBottom() + 1);
    }
}
