/*
 * Immutable pairing of an optional gradient fill and an optional solid fill, where either part or
 * both may be null. Equality and hashing cover both parts. createBuilder hands back a FillBuilder
 * seeded from this fill, so edits produce a new object instead of changing this one.
 */
package com.brinotia.scomponents.api.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFill;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFillBuilder;

import java.util.Objects;

public class Fill2 implements IFill {

  private final IGradientFill gradientFill;
  private final ISolidFill solidFill;

  public Fill2(IGradientFill gradientFill, ISolidFill solidFill) {
    this.gradientFill = gradientFill;
    this.solidFill = solidFill;
  }

  @Override
  public IGradientFill getGradientFill() {
    return this.gradientFill;
  }

  @Override
  public ISolidFill getSolidFill() {
    return this.solidFill;
  }

  /**
   * Goes through FillBuilder.from(this), so the builder starts from builders for this fill's
   * current parts, and a null part stays unset.
   */
  @Override
  public IFillBuilder createBuilder() {
    return new FillBuilder().from(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || this.getClass() != o.getClass()) return false;
    Fill2 fill = (Fill2) o;
    return Objects.equals(gradientFill, fill.gradientFill) && Objects.equals(solidFill, fill.solidFill);
  }

  @Override
  public int hashCode() {
    return Objects.hash(gradientFill, solidFill);
  }
}
