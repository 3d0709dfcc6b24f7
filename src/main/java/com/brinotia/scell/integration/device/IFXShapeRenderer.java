/*
 * Drawing contract using JavaFX Paint, Image and StrokeLineCap, with methods named like
 * GraphicsContext. It has setters for stroke, fill, dashes and cap, rectangle and line primitives,
 * a beginPath, moveTo, lineTo, closePath sequence painted by fill or stroke, and save and restore.
 */
package com.brinotia.scell.integration.device;

import javafx.scene.image.Image;
import javafx.scene.paint.Paint;
import javafx.scene.shape.StrokeLineCap;

public interface IFXShapeRenderer {

    void setStrokeWidth(double width);

    void setStroke(Paint stroke);

    void setFill(Paint fill);

    void setDashOffset(double offset);

    void setLineDashes(double[] dashes);

    void setLineCap(StrokeLineCap cap);

    void fillRect(double x, double y, double w, double h);

    void strokeRect(double x, double y, double w, double h);

    void strokeLine(double x1, double y1, double x2, double y2);

    void beginPath();

    void moveTo(double x, double y);

    void lineTo(double x, double y);

    void closePath();

    void fill();

    void stroke();

    void drawImage(Image image, double x, double y, double w, double h);

    void save();

    void restore();

    void clear();

}
