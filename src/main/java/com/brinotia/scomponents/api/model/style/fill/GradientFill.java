/*
 * Immutable gradient description made of a type, an optional angle, four optional edge values and
 * an ordered list of color stops, any of which may be null. The constructor copies the stop list
 * into an unmodifiable list. Later changes to the caller's or builder's list therefore do not
 * reach this object, and getStops hands out only that read-only view. createBuilder returns a
 * GradientFillBuilder loaded with these values for making modified copies.
 */
package com.brinotia.scomponents.api.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.GradientFillType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientStop;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IGradientFillBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class GradientFill implements IGradientFill {

  private final GradientFillType type;
  private final Double degree;
  private final Double top;
  private final Double left;
  private final Double bottom;
  private final Double right;
  private final List<IGradientStop> stops;

  public GradientFill(GradientFillType type, Double degree, Double top,
                      Double left, Double bottom, Double right,
                      List<IGradientStop> stops) {
    this.type = type;
    this.degree = degree;
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
    // A null list stays null rather than becoming empty, so null and empty stops are unequal here.
    // GradientFillBuilder.fillMissingFrom still treats both as missing.
    this.stops = stops == null ? null : Collections.unmodifiableList(new ArrayList<>(stops));
  }

  @Override
  public GradientFillType getGradientFillType() {
    return this.type;
  }

  @Override
  public Double getDegree() {
    return this.degree;
  }

  @Override
  public Double getTop() {
    return this.top;
  }

  @Override
  public Double getLeft() {
    return this.left;
  }

  @Override
  public Double getBottom() {
    return this.bottom;
  }

  @Override
  public Double getRight() {
    return this.right;
  }

  @Override
  public List<IGradientStop> getStops() {
    return this.stops;
  }

  @Override
  public IGradientFillBuilder createBuilder() {
    return new GradientFillBuilder().from(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || this.getClass() != o.getClass()) return false;
    GradientFill that = (GradientFill) o;
    // Stops compare element by element in order, so the same stops in a different order make two
    // fills unequal.
    return type == that.type
        && Objects.equals(degree, that.degree)
        && Objects.equals(top, that.top)
        && Objects.equals(left, that.left)
        && Objects.equals(bottom, that.bottom)
        && Objects.equals(right, that.right)
        && Objects.equals(stops, that.stops);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, degree, top, left, bottom, right, stops);
  }
}
