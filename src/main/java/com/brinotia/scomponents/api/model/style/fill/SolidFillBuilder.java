/*
 * Mutable, chainable builder for SolidFill whose three fields start null and pass unchanged to the
 * SolidFill constructor in build. from overwrites every field from an existing fill.
 * fillMissingFrom fills only fields that are still null, keeping those the caller already set.
 */
package com.brinotia.scomponents.api.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;

public class SolidFillBuilder implements ISolidFillBuilder {

  private IColor backgroundColor;
  private IColor patternFillColor;
  private PatternFill patternFill;

  public SolidFillBuilder() {
  }

  @Override
  public ISolidFill build() {
    return new SolidFill(this.backgroundColor, this.patternFillColor, this.patternFill);
  }

  @Override
  public ISolidFillBuilder setBackgroundColor(IColor c) {
    this.backgroundColor = c;
    return this;
  }

  @Override
  public ISolidFillBuilder setPatternFillType(PatternFill patternFill) {
    this.patternFill = patternFill;
    return this;
  }

  @Override
  public ISolidFillBuilder setPatternLinesColor(IColor c) {
    this.patternFillColor = c;
    return this;
  }

  @Override
  public ISolidFillBuilder from(ISolidFill solidFill) {
    if (solidFill != null) {
      // Colors are shared by reference with the source fill, not copied.
      this.backgroundColor = solidFill.getBackgroundColor();
      this.patternFillColor = solidFill.getPatternFillColor();
      this.patternFill = solidFill.getPatternFill();
    }

    return this;
  }

  @Override
  public ISolidFillBuilder fillMissingFrom(ISolidFill solidFill) {
    if (solidFill == null) {
      return this;
    }

    // A field set here wins, and a null field takes the other fill's value, which may also be
    // null. With a background color set here and another fill carrying a pattern and both colors,
    // only the pattern and pattern color are taken.
    if (this.patternFill == null) {
      this.setPatternFillType(solidFill.getPatternFill());
    }
    if (this.backgroundColor == null) {
      this.setBackgroundColor(solidFill.getBackgroundColor());
    }
    if (this.patternFillColor == null) {
      this.setPatternLinesColor(solidFill.getPatternFillColor());
    }

    return this;
  }
}
