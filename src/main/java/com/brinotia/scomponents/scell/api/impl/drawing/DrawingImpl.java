package com.brinotia.scomponents.scell.api.impl.drawing;

import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.DrawingType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingPoint;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IImageSource;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import org.slf4j.Logger;

/**
 * The interface for the drawing object. The drawing object
 * allows a user drawing any kind of graphics drawing on the logical plane
 * with the the top left corner of the cell.
 *
 */
public class DrawingImpl implements IDrawing {

    /**
     * The logger appenders for class
     */
    private final Logger log;

    /**
     * Both points are read through this input on every call. If it is null, getPointFrom() and
     * getPointTo() throw NullPointerException. getPointTo() returns null when the input has no
     * separate end point.
     */
    private final IDrawingInput drawingInput;

    private final IImageSource imageSource;
    private final int id;


    /**
     * The public constructor
     *
     * @param resolver      the scell api resolver
     * @param drawingInput the drawing input
     * @param imageSource   the image source
     * @param id id of the drawing object
     */
    public DrawingImpl(IScellApiResolver resolver, IDrawingInput drawingInput, IImageSource imageSource, int id) {
        this.imageSource = imageSource;

        // A null resolver, or a null factory returned here, makes the constructor throw
        // NullPointerException.
        ILoggerFactory loggerFactory = resolver.resolve(ILoggerFactory.class);
        // The logger is named after the IDrawing interface rather than this class, so its output
        // is grouped under IDrawing.
        this.log = loggerFactory.getLogger(IDrawing.class);

        this.drawingInput = drawingInput;
        this.id = id;
    }

    /**
     * Gets the identifier
     *
     * @return the identifier number
     */
    @Override
    public int getId() {
        SupportUtils.logUnsupported(log);
        return 0;
    }

    /**
     * Gets the top left corner of the drawing
     *
     * @return The point at which the drawing starts.
     */
    @Override
    public IDrawingPoint getPointFrom() {
        // The from position
        return drawingInput.getFrom();
    }

    /**
     * Gets the bottom right corner of the drawing
     *
     * @return The point at which the drawing ends.
     */
    @Override
    public IDrawingPoint getPointTo() {
        // The to position
        return drawingInput.getTo();
    }

    /**
     * Get the rendered image width in pixels
     *
     * @return the rendering image width
     */
    @Override
    public double getRenderedWidth() {
        SupportUtils.logUnsupported(log);
        return 0;
    }

    /**
     * Get the rendered image height in pixels
     *
     * @return the rendering image height
     */
    @Override
    public double getRenderedHeight() {
        SupportUtils.logUnsupported(log);
        return 0;
    }

    /**
     * Draws this drawing onto a bitmap
     *
     * @return the bitmap image content
     */
    @Override
    public byte[] toBitmapImage() {
        SupportUtils.logUnsupported(log);
        return new byte[0];
    }

    /**
     * Gets the type of drawing
     *
     * @return the drawing type
     */
    @Override
    public DrawingType getType() {
        SupportUtils.logUnsupported(log);
        return DrawingType.IMAGE;
    }

    /**
     * Gets the image settings if the current drawing is an image.
     * Check DrawingType property before calling this property.
     *
     * @return the image settings
     */
    @Override
    public IImageSource getImageSource() {
        // Returned for every drawing type without a check. It is null if the builder never set a
        // source.
        return imageSource;
    }
}
