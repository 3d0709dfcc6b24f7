package com.brinotia.scell.svg;

import com.brinotia.scomponents.helper.ARGB;

import org.jetbrains.annotations.Nullable;

/**
 * The grid tiles' render device: texts, shapes and data bars drawn by separate renderers over a background
 * colour. It is a {@link VectorDevice}, so the render data drawer draws it the same way.
 */
public class CompositeRenderDevice extends VectorDevice {

    /**
     * The data bar renderer may be null. VectorDevice.clear then skips it.
     */
    public CompositeRenderDevice(ARGB background, Canvas2 textRenderer, IShapeRenderer shapeRenderer,
                                 @Nullable IDataBarRenderer dataBarRenderer) {
        super(background, textRenderer, shapeRenderer, dataBarRenderer);
    }
}
