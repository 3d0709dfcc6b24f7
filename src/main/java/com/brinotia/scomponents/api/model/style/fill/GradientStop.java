/*
 * Immutable color stop of a gradient, made of a position and an optional color, with value
 * equality over both and createBuilder for modified copies.
 */
package com.brinotia.scomponents.api.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientStop;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IGradientStopBuilder;

import java.util.Objects;

public class GradientStop implements IGradientStop {

  private final double position;
  private final IColor color;

  public GradientStop(double position, IColor color) {
    this.position = position;
    this.color = color;
  }

  @Override
  public double getPosition() {
    return this.position;
  }

  @Override
  public IColor getColor() {
    return this.color;
  }

  @Override
  public IGradientStopBuilder createBuilder() {
    return new GradientStopBuilder().from(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || getClass() != o.getClass()) return false;
    GradientStop that = (GradientStop) o;
    // Double.compare treats NaN positions as equal to each other and 0.0 as unequal to -0.0. This
    // matches the boxed Double that Objects.hash uses, so equals and hashCode stay consistent.
    return Double.compare(position, that.position) == 0 && Objects.equals(color, that.color);
  }

  @Override
  public int hashCode() {
    return Objects.hash(position, color);
  }
}
