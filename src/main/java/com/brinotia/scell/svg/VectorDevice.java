package com.brinotia.scell.svg;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.render.RenderDevice;

import org.jetbrains.annotations.Nullable;

/**
 * A render device made of a text canvas, a shape renderer and (optionally) a data bar renderer, over a
 * background colour.
 */
public class VectorDevice implements RenderDevice {
    private final ARGB background;
    private final Canvas2 textRenderer;
    private final IShapeRenderer shapeRenderer;
    @Nullable
    private final IDataBarRenderer dataBarRenderer;

    /**
     * Only the data bar renderer may be null. clear uses the other two without checks.
     */
    public VectorDevice(ARGB background, Canvas2 textRenderer, IShapeRenderer shapeRenderer,
                        @Nullable IDataBarRenderer dataBarRenderer) {
        this.background = background;
        this.textRenderer = textRenderer;
        this.shapeRenderer = shapeRenderer;
        this.dataBarRenderer = dataBarRenderer;
    }

    public ARGB getBackground() {
        return background;
    }

    public Canvas2 getTextRenderer() {
        return textRenderer;
    }

    public IShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    @Nullable
    public IDataBarRenderer getDataBarRenderer() {
        return dataBarRenderer;
    }

    /** Clears what every renderer has drawn. */
    @Override
    public void clear() {
        // Shapes are cleared first, then text, then data bars if there is a data bar renderer.
        shapeRenderer.clear();
        textRenderer.clear();
        if (dataBarRenderer != null) {
            dataBarRenderer.clear();
        }
    }
}
