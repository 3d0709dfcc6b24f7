/*
 * Mutable, chainable builder for GradientFill whose fields all start null. Values come from from,
 * the setters or fillMissingFrom. build passes them unchanged to the GradientFill constructor,
 * which copies the stops, so the builder can keep being edited after building.
 */
package com.brinotia.scomponents.api.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.GradientFillType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientStop;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IGradientFillBuilder;

import java.util.ArrayList;
import java.util.List;

public class GradientFillBuilder implements IGradientFillBuilder {

  private GradientFillType type;
  private Double degree;
  private Double top;
  private Double left;
  private Double bottom;
  private Double right;
  private List<IGradientStop> stops;

  public GradientFillBuilder() {
  }

  @Override
  public IGradientFill build() {
    return new GradientFill(this.type, this.degree, this.top, this.left, this.bottom, this.right, this.stops);
  }

  @Override
  public IGradientFillBuilder from(IGradientFill fill) {
    if (fill != null) {
      this.type = fill.getGradientFillType();
      this.degree = fill.getDegree();
      this.top = fill.getTop();
      this.left = fill.getLeft();
      this.bottom = fill.getBottom();
      this.right = fill.getRight();
      // Copied into a fresh ArrayList because a GradientFill exposes a read-only list, and
      // addGradientStop must be able to append to it.
      this.stops = fill.getStops() == null ? null : new ArrayList<>(fill.getStops());
    }

    return this;
  }

  @Override
  public IGradientFillBuilder setGradientFillType(GradientFillType type) {
    this.type = type;
    return this;
  }

  @Override
  public IGradientFillBuilder setDegree(Double degree) {
    this.degree = degree;
    return this;
  }

  @Override
  public IGradientFillBuilder setTop(Double top) {
    this.top = top;
    return this;
  }

  @Override
  public IGradientFillBuilder setLeft(Double left) {
    this.left = left;
    return this;
  }

  @Override
  public IGradientFillBuilder setBottom(Double bottom) {
    this.bottom = bottom;
    return this;
  }

  @Override
  public IGradientFillBuilder setRight(Double right) {
    this.right = right;
    return this;
  }

  @Override
  public IGradientFillBuilder addGradientStop(IGradientStop gradientStop) {
    // Creates the list on the first stop. Stops keep insertion order, and a null stop is added
    // like any other.
    if (this.stops == null) {
      this.stops = new ArrayList<>();
    }

    this.stops.add(gradientStop);
    return this;
  }

  @Override
  public IGradientFillBuilder setGradientStops(List<IGradientStop> gradientStops) {
    // Copies the caller's list so later changes to it do not alter this builder. Passing null
    // clears the stops.
    this.stops = gradientStops == null ? null : new ArrayList<>(gradientStops);
    return this;
  }

  @Override
  public IGradientFillBuilder fillMissingFrom(IGradientFill other) {
    if (other == null) {
      return this;
    }

    // Each null field takes the other fill's value, which may itself be null, and fields already
    // set are kept. For example, with degree 90 set here and the other fill having degree 45 and
    // top 0.5, degree stays 90 and top becomes 0.5.
    if (this.type == null) {
      this.setGradientFillType(other.getGradientFillType());
    }
    if (this.degree == null) {
      this.setDegree(other.getDegree());
    }
    if (this.top == null) {
      this.setTop(other.getTop());
    }
    if (this.left == null) {
      this.setLeft(other.getLeft());
    }
    if (this.right == null) {
      this.setRight(other.getRight());
    }
    if (this.bottom == null) {
      this.setBottom(other.getBottom());
    }
    // An empty list also counts as missing, and stops are taken whole from the other fill, never
    // merged one by one.
    if (this.stops == null || this.stops.isEmpty()) {
      this.setGradientStops(other.getStops());
    }

    return this;
  }
}
