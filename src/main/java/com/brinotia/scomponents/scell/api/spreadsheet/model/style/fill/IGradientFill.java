/*
 * Gradient fill given as a type, an angle, four edge values and a list of color stops; the angle
 * and edges are boxed Double values.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IGradientFillBuilder;

import java.util.List;

public interface IGradientFill {

    GradientFillType getGradientFillType();

    Double getDegree();

    Double getTop();

    Double getLeft();

    Double getBottom();

    Double getRight();

    List<IGradientStop> getStops();

    IGradientFillBuilder createBuilder();
}
