/*
 * Mutable builder for Fill2 that holds one optional sub-builder per fill kind. The getters create
 * sub-builders lazily, so a caller who touches only the solid part gets a fill whose gradient part
 * is null. from replaces both sub-builders from an existing fill. fillMissingFrom merges in
 * another fill's values without overwriting values already set.
 */
package com.brinotia.scomponents.api.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IGradientFillBuilder;

public class FillBuilder implements IFillBuilder {

  private IGradientFillBuilder gradientFillBuilder;
  private ISolidFillBuilder solidFillBuilder;

  public FillBuilder() {
  }

  @Override
  public IFill build() {
    // Tests the fields rather than the getters, because the getters would create empty
    // sub-builders and turn an unused part into an empty fill instead of null.
    return new Fill2(this.gradientFillBuilder == null ? null : this.getGradientFillBuilder().build(),
        this.solidFillBuilder == null ? null : this.getSolidFillBuilder().build());
  }

  @Override
  public IGradientFillBuilder getGradientFillBuilder() {
    if (this.gradientFillBuilder == null) {
      this.gradientFillBuilder = new GradientFillBuilder();
    }

    return this.gradientFillBuilder;
  }

  @Override
  public ISolidFillBuilder getSolidFillBuilder() {
    if (this.solidFillBuilder == null) {
      this.solidFillBuilder = new SolidFillBuilder();
    }

    return this.solidFillBuilder;
  }

  @Override
  public IFillBuilder from(IFill fill) {
    if (fill != null) {
      // A null part in the source clears any sub-builder held here, so from overwrites rather than
      // merges.
      this.gradientFillBuilder = fill.getGradientFill() == null ? null : fill.getGradientFill().createBuilder();
      this.solidFillBuilder = fill.getSolidFill() == null ? null : fill.getSolidFill().createBuilder();
    }

    return this;
  }

  @Override
  public IFillBuilder fillMissingFrom(IFill fill) {
    if (fill != null) {
      if (fill.getSolidFill() != null) {
        // The getter creates the sub-builder if it is absent, and an empty builder then takes
        // every field of the other fill's part.
        this.getSolidFillBuilder().fillMissingFrom(fill.getSolidFill());
      }
      if (fill.getGradientFill() != null) {
        this.getGradientFillBuilder().fillMissingFrom(fill.getGradientFill());
      }
    }

    return this;
  }
}
