/*
 * Contract for building an IGradientStop from a boxed position and a color. The color is not set
 * directly; it goes through the IColorBuilder returned by getColorBuilder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientStop;

/**
 * Create an {@link IGradientStop} object
 * @see IGradientStop
 */
public interface IGradientStopBuilder {

  static IGradientStopBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IGradientStopBuilder.class);
  }

  IGradientStop build();

  IGradientStopBuilder from(IGradientStop gradientStop);

  IGradientStopBuilder setPosition(Double position);

  IColorBuilder getColorBuilder();
}
