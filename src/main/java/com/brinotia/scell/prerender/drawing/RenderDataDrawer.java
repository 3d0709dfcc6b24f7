/*
 * Replays one tile's prepared content in a fixed order: first fills and lines, then data bars,
 * then text runs, so text ends up drawn after everything else. Only a vector device is accepted.
 * Every fill, line and text run is wrapped in save and restore on its renderer, so the colour,
 * stroke, clip and transform set for one item do not carry over to the next. The data is fixed at
 * construction, so draw can be called again to repeat the same output.
 */
package com.brinotia.scell.prerender.drawing;

import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scell.svg.Canvas2;
import com.brinotia.scell.svg.IDataBarRenderer;
import com.brinotia.scell.svg.IShapeRenderer;
import com.brinotia.scell.svg.VectorDevice;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.render.DataBarInfo;
import com.brinotia.scomponents.services.render.RenderDevice;

/**
 * Replays a tile's {@link RenderData} on a vector device: fills and lines through its shape renderer, data
 * bars through its data bar renderer and text runs through its text canvas.
 */
public class RenderDataDrawer implements ContentDrawer {
    private final RenderData data;

    public RenderDataDrawer(RenderData data) {
        this.data = data;
    }

    @Override
    public void draw(RenderDevice device) {
        // Without data nothing is drawn. This check comes before the device check, so even an
        // unsupported device is accepted silently here.
        if (data == null) {
            return;
        }
        // Any other kind of device fails with IllegalArgumentException before anything is drawn.
        if (!(device instanceof VectorDevice)) {
            throw new IllegalArgumentException("Unsupported render device: " + device);
        }
        VectorDevice vector = (VectorDevice) device;
        // The order of these three calls decides what covers what: fills and lines first, then
        // bars, then text on top.
        drawShapes(vector.getShapeRenderer());
        drawDataBars(vector.getDataBarRenderer());
        drawTexts(vector.getTextRenderer());
    }

    private void drawShapes(IShapeRenderer shapes) {
        // All fills are drawn before any line, so borders and grid lines stay visible over cell
        // backgrounds.
        for (RenderData.FillItem fill : data.getFills()) {
            shapes.save();
            shapes.setFillColor(fill.color);
            shapes.fillRect(fill.area.getX(), fill.area.getY(), fill.area.getWidth(), fill.area.getHeight());
            shapes.restore();
        }
        for (RenderData.LineItem line : data.getLines()) {
            shapes.save();
            shapes.setStrokeColor(line.color);
            shapes.setStrokeWidth(line.width);
            // Dash settings are applied only to dashed lines. Butt caps keep each dash at its set
            // length, because round or square caps would extend every dash. Solid lines keep the
            // renderer's default cap.
            if (line.dashes != null) {
                shapes.setLineDashes(line.dashes);
                shapes.setLineCap(IShapeRenderer.StrokeLineCap.BUTT);
            }
            shapes.strokeLine(line.x1, line.y1, line.x2, line.y2);
            shapes.restore();
        }
    }

    private void drawDataBars(IDataBarRenderer dataBars) {
        // A device without a data bar renderer simply skips the bars.
        if (dataBars == null) {
            return;
        }
        for (DataBarInfo bar : data.getDataBars()) {
            dataBars.render(bar);
        }
    }

    private void drawTexts(Canvas2 canvas) {
        for (RenderData.TextItem text : data.getTexts()) {
            Border2 clip = text.clip;
            for (TextStyle run : text.runs) {
                // Runs with null or empty text are skipped before any canvas state is saved.
                if (run.getText() == null || run.getText().isEmpty()) {
                    continue;
                }
                canvas.save();
                // The clip belongs to the text item and is set again for each run. Because it is
                // set after save, the restore for that run removes it.
                canvas.setClip(clip.getX(), clip.getY(), clip.getWidth(), clip.getHeight());
                Font font = run.getFont();
                canvas.setFont(font);
                canvas.setFillColor(font.getColor());
                canvas.setFontAlignment(font.getAlignment());
                // The canvas is moved to the run's origin before rotating, so a rotated run turns
                // about its own left-top point and not about the tile origin.
                canvas.translate(run.getLeftMargin(), run.getTopMargin());
                if (run.getRotation() != 0) {
                    canvas.rotate(run.getRotation());
                }
                // the layout keeps the run's width and line height in the right and bottom margins
                canvas.setTextSize(run.getRightMargin(), run.getBottomMargin());
                // before the text: a text node takes them as it is built, a canvas draws their lines at once
                canvas.strike(font.isStrike());
                canvas.underline(font.getUnderline());
                canvas.fillText(run.getText());
                canvas.restore();
            }
        }
    }
}
