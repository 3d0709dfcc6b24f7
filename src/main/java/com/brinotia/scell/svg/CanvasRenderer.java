package com.brinotia.scell.svg;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.render.RenderOutput;

import java.util.List;

/**
 * Draws a text editor's content: its background and selection through a shape renderer, and its text
 * fragments through a text canvas. Coordinates are in points; the renderers given convert them.
 */
public class CanvasRenderer implements RenderOutput {
    private final ARGB background;
    private final Canvas2 textRenderer;
    private final IShapeRenderer shapeRenderer;

    /**
     * None of the three are checked for null. A null background only matters when drawRect gets a
     * null colour.
     */
    public CanvasRenderer(ARGB background, Canvas2 textRenderer, IShapeRenderer shapeRenderer) {
        this.background = background;
        this.textRenderer = textRenderer;
        this.shapeRenderer = shapeRenderer;
    }

    @Override
    public void clear() {
        shapeRenderer.clear();
        textRenderer.clear();
    }

    /** Fills the rectangle with the colour (the editor's background, a selection), or the background colour. */
    @Override
    public void drawRect(Border2 rectangle, ARGB color) {
        // save and restore keep this fill colour from carrying over into later shapes.
        shapeRenderer.save();
        // A null colour falls back to the editor's background.
        shapeRenderer.setFillColor(color != null ? color : background);
        shapeRenderer.fillRect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
        shapeRenderer.restore();
    }

    /** Draws each fragment with its font at its left and top margin, rotated by its rotation. */
    @Override
    public void drawText(List<TextStyle> fragments) {
        for (TextStyle fragment : fragments) {
            String text = fragment.getText();
            // A null or empty fragment is skipped before save(), so every save() here has its
            // restore().
            if (text == null || text.isEmpty()) {
                continue;
            }
            textRenderer.save();
            Font font = fragment.getFont();
            // Without a font, the canvas keeps its current font, colour, alignment and
            // decorations.
            if (font != null) {
                textRenderer.setFont(font);
                textRenderer.setFillColor(font.getColor());
                textRenderer.setFontAlignment(font.getAlignment());
                textRenderer.strike(font.isStrike());
                textRenderer.underline(font.getUnderline());
            }
            // The translation comes before the rotation, so the rotation is applied in the
            // fragment's moved coordinates.
            textRenderer.translate(fragment.getLeftMargin(), fragment.getTopMargin());
            if (fragment.getRotation() != 0) {
                textRenderer.rotate(fragment.getRotation());
            }
            textRenderer.fillText(text);
            // This undoes the font, the translation and the rotation before the next fragment.
            textRenderer.restore();
        }
    }
}
