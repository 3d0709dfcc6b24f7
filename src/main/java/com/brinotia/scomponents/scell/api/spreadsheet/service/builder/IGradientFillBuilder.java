/*
 * Contract for building an IGradientFill from a GradientFillType, a degree, four edge values for
 * left, top, right and bottom, and a list of IGradientStop entries.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.GradientFillType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientStop;

import java.util.List;

/**
 * Create an {@link IGradientFill} object
 * @see IGradientFill
 */
public interface IGradientFillBuilder {


  static IGradientFillBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IGradientFillBuilder.class);
  }

  IGradientFill build();
  IGradientFillBuilder from(IGradientFill gradientFill);
  IGradientFillBuilder setGradientFillType(GradientFillType gradientFillType);
  /**
   * Degree and the four edge values are boxed Double, so the signatures accept null.
   */
  IGradientFillBuilder setDegree(Double degree);
  IGradientFillBuilder setLeft(Double left);
  IGradientFillBuilder setTop(Double top);
  IGradientFillBuilder setRight(Double right);
  IGradientFillBuilder setBottom(Double bottom);
  /**
   * Stops can be added one at a time here or given as a whole list through setGradientStops; each
   * stop can be made with IGradientStopBuilder.
   */
  IGradientFillBuilder addGradientStop(IGradientStop gradientStop);
  IGradientFillBuilder setGradientStops(List<IGradientStop> gradientStops);

  IGradientFillBuilder fillMissingFrom(IGradientFill gradientFill);
}
