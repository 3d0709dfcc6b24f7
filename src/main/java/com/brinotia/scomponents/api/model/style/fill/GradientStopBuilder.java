/*
 * Mutable builder for GradientStop. It keeps the position boxed so that an unset position can be
 * told apart. It keeps the color as a color builder so getColorBuilder can edit it in place before
 * build turns it back into a color.
 */
package com.brinotia.scomponents.api.model.style.fill;

import com.brinotia.scomponents.api.model.style.ColorBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientStop;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IGradientStopBuilder;

public class GradientStopBuilder implements IGradientStopBuilder {

  private Double position;
  private IColorBuilder colorBuilder;

  public GradientStopBuilder() {
  }

  @Override
  public IGradientStop build() {
    // An unset position builds as 0.0. A color builder created only by calling getColorBuilder
    // still builds a color rather than null.
    return new GradientStop(this.position == null ? 0.0 : this.position,
        this.colorBuilder == null ? null : this.colorBuilder.build());
  }

  @Override
  public IGradientStopBuilder from(IGradientStop gradientStop) {
    if (gradientStop != null) {
      this.position = gradientStop.getPosition();
      this.colorBuilder = gradientStop.getColor() == null ? null : gradientStop.getColor().createBuilder();
    }

    return this;
  }

  @Override
  public IGradientStopBuilder setPosition(Double position) {
    this.position = position;
    return this;
  }

  @Override
  public IColorBuilder getColorBuilder() {
    if (this.colorBuilder == null) {
      this.colorBuilder = new ColorBuilder();
    }

    return this.colorBuilder;
  }
}
