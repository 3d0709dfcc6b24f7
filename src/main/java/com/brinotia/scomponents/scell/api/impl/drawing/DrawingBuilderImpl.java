package com.brinotia.scomponents.scell.api.impl.drawing;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IImageSource;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IDrawingBuilder;

import external.com.google.inject.Inject;

/**
 * Collects the parts of a drawing. Unset input and image source stay null and an unset id stays 0;
 * build() passes them on without checks.
 */
public class DrawingBuilderImpl implements IDrawingBuilder {

    private final IScellApiResolver resolver;
    private IDrawingInput drawingInput;
    private IImageSource imageSource;
    private int id;

    /**
     * The public constructor
     *
     * @param resolver the scell api resolver
     */
    @Inject()
    public DrawingBuilderImpl(IScellApiResolver resolver) {
        // Kept only to hand to each built drawing, which uses it to obtain its logger.
        this.resolver = resolver;
    }

    /**
     * Sets the input for drawing
     *
     * @param drawingInput The drawing input.
     * @return this builder
     */
    @Override
    public IDrawingBuilder setDrawingInput(IDrawingInput drawingInput) {
        this.drawingInput = drawingInput;
        return this;
    }

    /**
     * Sets the image source
     *
     * @param imageSource The image source.
     * @return this builder
     */
    @Override
    public IDrawingBuilder setImageSource(IImageSource imageSource) {
        this.imageSource = imageSource;
        return this;
    }

    /**
     * Sets the id
     *
     * @param id the identifier
     * @return this builder
     */
    @Override
    public IDrawingBuilder setID(int id) {
        this.id = id;
        return this;
    }

    /**
     * Builds the new drawing object
     *
     * @return The drawing object
     */
    @Override
    public IDrawing build() {
        // Each call creates a new DrawingImpl, but all of them share the same input and image
        // source objects held by this builder.
        return new DrawingImpl(this.resolver, this.drawingInput, this.imageSource, this.id);
    }
}
