/*
 * A placed drawing with an id, from and to anchor points, a rendered size, a bitmap export, a type
 * and an image source.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.drawing;

public interface IDrawing {
    int getId();

    IDrawingPoint getPointFrom();

    IDrawingPoint getPointTo();

    double getRenderedWidth();

    double getRenderedHeight();

    byte[] toBitmapImage();

    DrawingType getType();

    IImageSource getImageSource();
}
